/*
 * Turns taper readings into per-height DBH(OB) versus DUB lines, uses them to correct each tree's
 * decadal stump diameters, and fits an age curve to the averaged tree. Submit runs setdata, which
 * parses the 120 fields into taper_data, averages each three readings into avg_taper_data, and
 * calls detcoeff and Xpolate. It then fills average_data_age_DBH_Corrected and taper_coeffs and
 * adds two sheets to a workbook on external storage. The handler then averages diameters per
 * decade into average_tree and starts MyThread1, which fills Final_Data off the UI thread.
 * Conclude sends Final_Data and taper_coeffs to TaperGr only when that thread is not alive.
 */
package com.example.sarita.mensurationtool11;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * All state lives in instance arrays shared by the UI thread and MyThread1. The UI thread fills
 * average_tree before starting the thread. The thread writes coeffs and Final_Data, which Conclude
 * reads only once isAlive returns false. In the per-tree arrays, rows index trees 0 to 9 and
 * columns 0 to 24 index decades.
 */
public class TaperData extends AppCompatActivity {

    /**
     * Raw readings in 30 rows by 4 columns, grouped as ten runs of three consecutive rows. Column
     * 0 comes from tddb1 to tddb30, and columns 1 to 3 from tdd11 to tdd40, tdd41 to tdd70 and
     * tdd71 to tdd100. Field k of a column lands in row k-1.
     */
    public float[][] taper_data = new float [30][4];
    /**
     * One row per run of three taper_data rows, with the same columns. Each cell is the mean of
     * the non-zero readings of its run, or 0 when all three are 0.
     */
    public float[][] avg_taper_data = new float [10][4];
    /**
     * Coefficient pairs from detcoeff for the 75, 45 and 15 cm columns. Index 0 is used as the
     * slope and index 1 as the intercept of DBH(OB) over DUB. The two-element array made here is
     * replaced by detcoeff before any read.
     */
    public double[] coeffs75 = new double[2];
    public double[] coeffs45;
    public double[] coeffs15;
    /**
     * Latest coefficients from a MyFuncFitterSigmoid fit. MyThread1 and regressdbh both write them
     * and pass them to func.value.
     */
    double[] coeffs;
    /**
     * One row per tree. Columns 0 to 24 hold decadal diameters corrected by the Xpolate line, 25
     * the stump height, and 26 a value copied through unchanged. Column 27 is the age correction
     * added to each decade's age of 10*(j+1).
     */
    public double[][] average_data_age_DBH_Corrected = new double[10][28];
    /**
     * Replaced in onCreate by the array from the starting intent. Rows are trees, and columns
     * follow the layout of average_data_age_DBH_Corrected before correction.
     */
    float[][] average = new float[10][28];
    /**
     * Six values passed to TaperGr: slope and intercept for 15 cm, then for 45 cm, then for 75 cm.
     */
    double[] taper_coeffs;
    /**
     * Scratch arrays for regressdbh. Because they are fields, a slot that a call skips keeps what
     * an earlier call or the initial zero left.
     */
    double[] age;
    double[] dbh;
    /**
     * Returned by regressdbh; the same array is refilled and returned on every call.
     */
    double[][] agedbh_for_a_tree;
    double[][][] agedbh;
    /**
     * For each decade j, [0] is the mean of the non-zero corrected diameters over all trees, and
     * [1] is the age 10*(j+1) plus the mean age correction.
     */
    double[][] average_tree;
    /**
     * Written by MyThread1. Row l holds the fitted diameter at [0] and the age (l+1)*10 at [1], so
     * ages run from 10 to 250.
     */
    double[][] Final_Data;
    /**
     * Thirty DBH(OB) fields for column 0 of taper_data; setdata reads them in numeric order.
     */
    EditText  tddb1,tddb2,tddb3,tddb4,tddb5,tddb6,tddb7,tddb8,tddb9,tddb10,tddb11,tddb12,tddb13,tddb14,tddb15;
    EditText  tddb16,tddb17,tddb18,tddb19,tddb20,tddb21,tddb22,tddb23,tddb24,tddb25,tddb26,tddb27,tddb28,tddb29;
    EditText  tddb30;

    /**
     * Ninety DUB fields: tdd11 to tdd40 fill column 1, tdd41 to tdd70 column 2, and tdd71 to
     * tdd100 column 3, each in numeric order down the 30 rows.
     */
    EditText  tdd11,tdd12,tdd13,tdd14,tdd15,tdd16,tdd17,tdd18,tdd19,tdd20,tdd21,tdd22,tdd23,tdd24,tdd25,tdd26;
    EditText  tdd27,tdd28,tdd29,tdd30,tdd31,tdd32,tdd33,tdd34,tdd35,tdd36,tdd37,tdd38,tdd39,tdd40;
    EditText  tdd41,tdd42,tdd43,tdd44,tdd45,tdd46,tdd47,tdd48,tdd49,tdd50,tdd51,tdd52,tdd53,tdd54,tdd55,tdd56,tdd57,tdd58,tdd59,tdd60;
    EditText  tdd61,tdd62,tdd63,tdd64,tdd65,tdd66,tdd67,tdd68,tdd69,tdd70,tdd71,tdd72,tdd73,tdd74,tdd75,tdd76,tdd77,tdd78,tdd79,tdd80;
    EditText  tdd81,tdd82,tdd83,tdd84,tdd85,tdd86,tdd87,tdd88,tdd89,tdd90,tdd91,tdd92,tdd93,tdd94,tdd95,tdd96,tdd97,tdd98,tdd99,tdd100;


    Button submit;
    Button conclude;
    // The fitting thread of the latest Submit. Conclude waits for it.
    MyThread1 t1;

    //Constructor only used the initialice some variables and dimensions
    public TaperData(){
        // These sizes fix the limits the rest of the class loops by: 25 decades per tree, 10 trees
        // and 6 taper coefficients.
        taper_coeffs = new double[6];
        age = new double[25];
        dbh = new double[25] ;
        agedbh_for_a_tree = new double[25][2];
        agedbh = new double[10][25][2];
        average_tree = new double[25][2];
        Final_Data = new double[25][2];
    }

    /**
     * Loads the per-tree data from the starting intent, binds every input field, and wires the
     * Submit and Conclude buttons. All later work runs from those listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The taper_data layout must supply every id bound below, including scrollView2, which
        // clearfields reads.
        setContentView(R.layout.taper_data);
        // The starting intent must carry a float[][] under "Array". getExtras returns null when
        // the intent has no extras, and the cast fails on any other type. Later code reads indices
        // 0 to 27 of rows 0 to 9.
        average = (float[][]) getIntent().getExtras().getSerializable("Array");
        // This thread is never started; it only gives Conclude a non-null t1. An unstarted thread
        // reports isAlive as false, so pressing Conclude before any Submit opens the graph with
        // Final_Data still holding the zeros it was created with.
        t1 = new MyThread1();

        submit = (Button)findViewById(R.id.submit);

        // Each field is bound by its own id because setdata reads each one through its own field.
        // findViewById returns null for an id that is not in the inflated layout.
        tddb1 = (EditText)findViewById(R.id.tddb1);
        tddb2 = (EditText)findViewById(R.id.tddb2);
        tddb3 = (EditText)findViewById(R.id.tddb3);
        tddb4 = (EditText)findViewById(R.id.tddb4);
        tddb5 = (EditText) findViewById(R.id.tddb5);
        tddb6 = (EditText)findViewById(R.id.tddb6);
        tddb7 = (EditText)findViewById(R.id.tddb7);
        tddb8 = (EditText)findViewById(R.id.tddb8);
        tddb9 = (EditText)findViewById(R.id.tddb9);
        tddb10 = (EditText)findViewById(R.id.tddb10);
        tddb11 = (EditText)findViewById(R.id.tddb11);
        tddb12 = (EditText)findViewById(R.id.tddb12);
        tddb13 = (EditText)findViewById(R.id.tddb13);
        tddb14 = (EditText)findViewById(R.id.tddb14);
        tddb15 = (EditText)findViewById(R.id.tddb15);
        tddb16 = (EditText)findViewById(R.id.tddb16);
        tddb17 = (EditText)findViewById(R.id.tddb17);
        tddb18 = (EditText)findViewById(R.id.tddb18);
        tddb19 = (EditText)findViewById(R.id.tddb19);
        tddb20 = (EditText)findViewById(R.id.tddb20);
        tddb21 = (EditText)findViewById(R.id.tddb21);
        tddb22 = (EditText)findViewById(R.id.tddb22);
        tddb23 = (EditText) findViewById(R.id.tddb23);
        tddb24 = (EditText)findViewById(R.id.tddb24);
        tddb25 = (EditText)findViewById(R.id.tddb25);
        tddb26 = (EditText)findViewById(R.id.tddb26);
        tddb27 = (EditText)findViewById(R.id.tddb27);
        tddb28 = (EditText)findViewById(R.id.tddb28);
        tddb29 = (EditText) findViewById(R.id.tddb29);
        tddb30 = (EditText) findViewById(R.id.tddb30);

        // The number in a tdd name gives its taper_data cell. For example, tdd57 is the 17th field
        // of column 2 and fills row 16, the second reading of run 5.
        tdd11 = (EditText) findViewById(R.id.tdd11);
        tdd12 = (EditText) findViewById(R.id.tdd12);
        tdd13 = (EditText) findViewById(R.id.tdd13);
        tdd14 = (EditText) findViewById(R.id.tdd14);
        tdd15 = (EditText) findViewById(R.id.tdd15);
        tdd16 = (EditText) findViewById(R.id.tdd16);
        tdd17 = (EditText) findViewById(R.id.tdd17);
        tdd18 = (EditText) findViewById(R.id.tdd18);
        tdd19 = (EditText) findViewById(R.id.tdd19);
        tdd20 = (EditText) findViewById(R.id.tdd20);
        tdd21 = (EditText) findViewById(R.id.tdd21);
        tdd22 = (EditText) findViewById(R.id.tdd22);
        tdd23 = (EditText) findViewById(R.id.tdd23);
        tdd24 = (EditText) findViewById(R.id.tdd24);
        tdd25 = (EditText) findViewById(R.id.tdd25);
        tdd26 = (EditText) findViewById(R.id.tdd26);
        tdd27 = (EditText) findViewById(R.id.tdd27);
        tdd28 = (EditText) findViewById(R.id.tdd28);
        tdd29 = (EditText) findViewById(R.id.tdd29);
        tdd30 = (EditText) findViewById(R.id.tdd30);
        tdd31 = (EditText) findViewById(R.id.tdd31);
        tdd32 = (EditText) findViewById(R.id.tdd32);
        tdd33 = (EditText) findViewById(R.id.tdd33);
        tdd34 = (EditText) findViewById(R.id.tdd34);
        tdd35 = (EditText) findViewById(R.id.tdd35);
        tdd36 = (EditText) findViewById(R.id.tdd36);
        tdd37 = (EditText) findViewById(R.id.tdd37);
        tdd38 = (EditText) findViewById(R.id.tdd38);
        tdd39 = (EditText) findViewById(R.id.tdd39);
        tdd40 = (EditText) findViewById(R.id.tdd40);
        tdd41 = (EditText) findViewById(R.id.tdd41);
        tdd42 = (EditText) findViewById(R.id.tdd42);
        tdd43 = (EditText) findViewById(R.id.tdd43);
        tdd44 = (EditText) findViewById(R.id.tdd44);
        tdd45 = (EditText) findViewById(R.id.tdd45);
        tdd46 = (EditText) findViewById(R.id.tdd46);
        tdd47 = (EditText) findViewById(R.id.tdd47);
        tdd48 = (EditText) findViewById(R.id.tdd48);
        tdd49 = (EditText) findViewById(R.id.tdd49);
        tdd50 = (EditText) findViewById(R.id.tdd50);
        tdd51 = (EditText) findViewById(R.id.tdd51);
        tdd52 = (EditText) findViewById(R.id.tdd52);
        tdd53 = (EditText) findViewById(R.id.tdd53);
        tdd54 = (EditText) findViewById(R.id.tdd54);
        tdd55 = (EditText) findViewById(R.id.tdd55);
        tdd56 = (EditText) findViewById(R.id.tdd56);
        tdd57= (EditText) findViewById(R.id.tdd57);
        tdd58 = (EditText) findViewById(R.id.tdd58);
        tdd59= (EditText) findViewById(R.id.tdd59);
        tdd60 = (EditText) findViewById(R.id.tdd60);
        tdd61 = (EditText) findViewById(R.id.tdd61);
        tdd62 = (EditText) findViewById(R.id.tdd62);
        tdd63 = (EditText) findViewById(R.id.tdd63);
        tdd64 = (EditText) findViewById(R.id.tdd64);
        tdd65 = (EditText) findViewById(R.id.tdd65);
        tdd66 = (EditText) findViewById(R.id.tdd66);
        tdd67 = (EditText) findViewById(R.id.tdd67);
        tdd68 = (EditText) findViewById(R.id.tdd68);
        tdd69= (EditText) findViewById(R.id.tdd69);
        tdd70 = (EditText) findViewById(R.id.tdd70);
        tdd71 = (EditText) findViewById(R.id.tdd71);
        tdd72= (EditText) findViewById(R.id.tdd72);
        tdd73 = (EditText) findViewById(R.id.tdd73);
        tdd74= (EditText) findViewById(R.id.tdd74);
        tdd75 = (EditText) findViewById(R.id.tdd75);
        tdd76 = (EditText) findViewById(R.id.tdd76);
        tdd77 = (EditText) findViewById(R.id.tdd77);
        tdd78 = (EditText) findViewById(R.id.tdd78);
        tdd79 = (EditText) findViewById(R.id.tdd79);
        tdd80 = (EditText) findViewById(R.id.tdd80);
        tdd81 = (EditText) findViewById(R.id.tdd81);
        tdd82 = (EditText) findViewById(R.id.tdd82);
        tdd83 = (EditText) findViewById(R.id.tdd83);
        tdd84 = (EditText) findViewById(R.id.tdd84);
        tdd85 = (EditText) findViewById(R.id.tdd85);
        tdd86 = (EditText) findViewById(R.id.tdd86);
        tdd87 = (EditText) findViewById(R.id.tdd87);
        tdd88 = (EditText) findViewById(R.id.tdd88);
        tdd89 = (EditText) findViewById(R.id.tdd89);
        tdd90 = (EditText) findViewById(R.id.tdd90);
        tdd91 = (EditText) findViewById(R.id.tdd91);
        tdd92 = (EditText) findViewById(R.id.tdd92);
        tdd93 = (EditText) findViewById(R.id.tdd93);
        tdd94 = (EditText) findViewById(R.id.tdd94);
        tdd95 = (EditText) findViewById(R.id.tdd95);
        tdd96 = (EditText) findViewById(R.id.tdd96);
        tdd97 = (EditText) findViewById(R.id.tdd97);
        tdd98= (EditText) findViewById(R.id.tdd98);
        tdd99 = (EditText) findViewById(R.id.tdd99);
        tdd100 = (EditText) findViewById(R.id.tdd100);

        // The Conclude button; its listener reads the results that Submit and MyThread1 leave
        // behind.
        conclude = (Button)findViewById(R.id.concludeStem);

        //Listener for conclude button, clears the fields and opens the graph once processing has finished
        conclude.setOnClickListener(new View.OnClickListener() {
            // Only shows a confirmation. The work happens in the Yes handler, and No dismisses the
            // dialog without changing anything.
            public void onClick(final View v) {

                new AlertDialog.Builder(v.getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Concluding Stump Analysis")
                        .setMessage("Are you sure you want to Conclude STUMP ANALYSIS?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The fields are blanked on Yes whether or not the graph opens, so
                                // readings typed but not submitted are lost here.
                                clearfields();
                                // isAlive is false both for the unstarted thread from onCreate and
                                // for a finished fit. Final_Data and taper_coeffs are therefore
                                // read only when no fit is writing them.
                                if(!t1.isAlive()) {
                                    Intent i1 = new Intent(v.getContext(), TaperGr.class);
                                    Bundle b1 = new Bundle();
                                    // The keys "DBH Array" and "Taper Coeffs Array" are what
                                    // TaperGr finds the two arrays under. Final_Data rows are
                                    // diameter-and-age pairs; taper_coeffs holds the six slope and
                                    // intercept values.
                                    b1.putSerializable("DBH Array", Final_Data);
                                    b1.putSerializable("Taper Coeffs Array",taper_coeffs);
                                    i1.putExtras(b1);
                                    startActivityForResult(i1, 0);
                                }
                                else
                                {
                                    // While the fit runs, nothing is sent. The user must press
                                    // Conclude again, and that press blanks the fields once more
                                    // before checking.
                                    Toast.makeText(getApplicationContext(), "Data is being processed. This could take more than a minute. Please click Conclude button after a while....", Toast.LENGTH_LONG).show();
                                }
                            }})
                        .setNegativeButton("No", null).show();
            }});

        //Listener for submit button
        submit.setOnClickListener(new View.OnClickListener() {
            // The Submit flow runs on the UI thread up to t1.start. That includes parsing, the
            // three fits in detcoeff and both workbook writes.
            public void onClick(final View v) {
                new AlertDialog.Builder(v.getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Submitting Taper Data")
                        .setMessage("Are you sure you want to Submit Data for Taper Analysis?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // After Yes, the steps are: parse and process, clear the fields,
                            // average per decade, then hand the curve fit to a background thread.
                            public void onClick(DialogInterface dialog, int id) {

                                // setdata must finish first, because it fills
                                // average_data_age_DBH_Corrected, which this handler reads.
                                // Text that is no number, such as a lone ".", stops the submit
                                // with a toast and keeps the fields for correcting.
                                try {
                                    setdata();
                                } catch (NumberFormatException e) {
                                    Toast.makeText(getApplicationContext(), "Please Enter numbers only", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The fields are cleared only after setdata returns, so every
                                // parsed value is already in taper_data before they go blank.
                                clearfields();

                                //Average age correction over the trees that have one
                                int age_corr_count = 0;
                                int i, j;
                                double age_corr = 0;
                                // Example: if the ten trees have corrections 4, 0 and 6 and the
                                // rest 0, the count is 2 and the sum 10, so age_corr becomes 5.
                                for (i = 0; i < 10; i++) {
                                    if (average_data_age_DBH_Corrected[i][27] != 0)
                                        age_corr_count++;
                                }
                                // Zero entries add nothing, so summing all ten rows gives the same
                                // total as summing only the counted ones.
                                for (i = 0; i < 10; i++) {
                                    age_corr += average_data_age_DBH_Corrected[i][27];
                                }
                                // With no age correction at all, age_corr stays 0.
                                if (age_corr_count != 0)
                                    age_corr = age_corr / age_corr_count;
                                int DBH_counter;
                                // Each decade gets the mean over the trees that have a value
                                // there. Diameters 30, 0 and 34 give a sum of 64 over a count of
                                // 2, so 32. A decade no tree reaches stays 0, and MyThread1 stops
                                // at it.
                                for (j = 0; j < 25; j++) {
                                    DBH_counter = 0;
                                    // A new Submit averages afresh.
                                    average_tree[j][0] = 0;
                                    for (i = 0; i < 10; i++) {
                                        if (average_data_age_DBH_Corrected[i][j] != 0)
                                            DBH_counter++;
                                        //Diameters are indexed by decade: [0] is the first decade, [24] the last one
                                        average_tree[j][0] = average_tree[j][0] + average_data_age_DBH_Corrected[i][j];
                                    }
                                    // Skipping the division when the count is 0 keeps a 0 instead
                                    // of the NaN that 0.0 / 0 would give.
                                    if (DBH_counter != 0)
                                        average_tree[j][0] = average_tree[j][0] / DBH_counter;
                                    // The age is the decade end plus the mean correction: j = 0
                                    // with age_corr 5 gives 15, and j = 24 gives 255.
                                    average_tree[j][1] = 10 * (j + 1) + age_corr;
                                }
                                // Debug output of each decade's age and averaged diameter, written
                                // to standard output.
                                for (j = 0; j < 25; j++) {
                                    System.out.println("For Finalt Tree at age " + average_tree[j][1] + "DBH(OB) is : " + average_tree[j][0]);
                                }
                                //Start a new Thread1; a thread runs only once
                                t1 = new MyThread1();
                                // t1 now refers only to this thread, so Conclude's isAlive check
                                // follows the latest Submit. A Thread object cannot be started
                                // twice, which is why each Submit makes a new one.
                                t1.start();
                            }
                        })
                        .setNegativeButton("No", null).show();
            }
        });
    }


    /**
     * Fits the averaged tree off the UI thread. It reads average_tree, which the submit handler
     * fills before start, and writes coeffs and Final_Data, which Conclude reads after isAlive
     * turns false.
     */
    public class MyThread1 extends Thread {
        @Override
        public void run() {
            MyFuncFitterSigmoid myfunfitter = new MyFuncFitterSigmoid();
            MyFuncSigmoid func = new MyFuncSigmoid();
            // Each point has weight 1, x as the age and y as the averaged diameter, in the
            // argument order of WeightedObservedPoint's constructor.
            ArrayList<WeightedObservedPoint> obs = new ArrayList<WeightedObservedPoint>();
            int l;
            for( l = 0; l<25; l++)
            {
                // Points stop at the first decade whose mean is zero. With decades 1 to 6 filled
                // and decade 7 empty, six points are fitted and any later decades are left out.
                if(average_tree[l][0]!=0) {
                    WeightedObservedPoint point = new WeightedObservedPoint(1, average_tree[l][1], average_tree[l][0]);
                    obs.add(point);
                }
                else
                    break;
            }
            // coeffs is a shared field that regressdbh also writes.
            coeffs = myfunfitter.fit(obs);
            // The curve is sampled at the plain decade ends 10, 20, up to 250. age_corr, which
            // shifted the x values of the fitted points, is not added here.
            for( l =0; l<25; l++){
                Final_Data[l][1] = (l+1)*10;
                Final_Data[l][0] = func.value((l+1)*10, coeffs);
            }
        }
    }



    //Function to set data into taper_data array and stores corrected data in a new array "average_data_age_DBH_Corrected"
    public void setdata()
    {
        //Column 0 holds DBH(OB), columns 1 to 3 the DUB at stump heights of 15, 45 and 75 cm
        int a;
        // a walks down the rows of one column at a time. Each block writes row a and moves on, and
        // the last field of a column sets a back to 0 for the next column.
        int j,i,b,n,m;
        // An empty or blank field stores 0. Any other text goes to Float.parseFloat, which throws
        // NumberFormatException on non-numeric input such as "."; the submit handler catches it.
        if(tddb1.getText().toString().trim().length()>0){
            // tddb1 fills row 0, the first reading of run 0. A field holding "0" stores the same 0
            // as an empty one, so later steps treat it as missing. Float.parseFloat ignores
            // leading and trailing whitespace, so the untrimmed text still parses.
            taper_data[0][0] = Float.parseFloat(tddb1.getText().toString());
            a = 1;
        }
        else
        {
            // Blank fields are written too, so no value from an earlier Submit survives in
            // taper_data.
            taper_data[0][0] = 0;
            a = 1;
        }
        if(tddb2.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb2.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }
        if(tddb3.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb3.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }
        if(tddb4.getText().toString().trim().length()>0){
            // tddb4 fills row 3, the first of the three readings averaged into
            // avg_taper_data[1][0].
            taper_data[a][0] = Float.parseFloat(tddb4.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb5.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb5.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb6.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb6.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb7.getText().toString().trim().length()>0){
            // tddb7 fills row 6, which opens run 2 of the DBH column.
            taper_data[a][0] = Float.parseFloat(tddb7.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }
        if(tddb8.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb8.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb9.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb9.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb10.getText().toString().trim().length()>0){
            // tddb10 fills row 9, the first reading of run 3.
            taper_data[a][0] = Float.parseFloat(tddb10.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] =0;
            a = a + 1;
        }

        if(tddb11.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb11.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb12.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb12.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }


        if(tddb13.getText().toString().trim().length()>0){
            // tddb13 fills row 12, averaged with rows 13 and 14 into avg_taper_data[4][0].
            taper_data[a][0] = Float.parseFloat(tddb13.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][0] =0;
            a = a + 1;
        }

        if(tddb14.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb14.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][0] =0;
            a = a + 1;
        }


        if(tddb15.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb15.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb16.getText().toString().trim().length()>0){
            // tddb16 fills row 15, the first reading of run 5.
            taper_data[a][0] = Float.parseFloat(tddb16.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a= a + 1;
        }

        if(tddb17.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb17.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb18.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb18.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb19.getText().toString().trim().length()>0){
            // tddb19 fills row 18, which opens run 6.
            taper_data[a][0] = Float.parseFloat(tddb19.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb20.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb20.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] =0;
            a = a + 1;
        }

        if(tddb21.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb21.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb22.getText().toString().trim().length()>0){
            // tddb22 fills row 21, the first of the readings behind avg_taper_data[7][0].
            taper_data[a][0] = Float.parseFloat(tddb22.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] =0;
            a = a + 1;
        }

        if(tddb23.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb23.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }


        if(tddb24.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb24.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }


        if(tddb25.getText().toString().trim().length()>0){
            // tddb25 fills row 24, which starts run 8.
            taper_data[a][0] = Float.parseFloat(tddb25.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }


        if(tddb26.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb26.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb27.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb27.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }


        if(tddb28.getText().toString().trim().length()>0){
            // tddb28 fills row 27, the first reading of run 9, the last run.
            taper_data[a][0] = Float.parseFloat(tddb28.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }


        if(tddb29.getText().toString().trim().length()>0){
            taper_data[a][0] = Float.parseFloat(tddb29.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][0] = 0;
            a = a + 1;
        }

        if(tddb30.getText().toString().trim().length()>0){
            // tddb30 fills row 29, the third reading of run 9.
            taper_data[a][0] = Float.parseFloat(tddb30.getText().toString());
            // Row 29 is the last of the 30 rows, so a returns to 0 to start column 1 instead of
            // indexing past the array.
            a = 0;
        }
        else
        {
            taper_data[a][0] = 0;
            a = 0;
        }
        ///////////////////////////// Coln 1 of  DBH(OB) data added //////////////////////////////



        if(tdd11.getText().toString().trim().length()>0){
            // From here on, the fields fill column 1, the DUB at 15 cm; tdd11 fills row 0.
            taper_data[a][1] = Float.parseFloat(tdd11.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd12.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd12.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd13.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd13.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd14.getText().toString().trim().length()>0){
            // tdd14 fills row 3, which opens run 1 of the 15 cm column.
            taper_data[a][1] = Float.parseFloat(tdd14.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd15.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd15.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd16.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd16.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd17.getText().toString().trim().length()>0){
            // tdd17 fills row 6, the first reading behind avg_taper_data[2][1].
            taper_data[a][1] = Float.parseFloat(tdd17.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd18.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd18.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd19.getText().toString().trim().length()>0){
            taper_data[a][1] =Float.parseFloat(tdd19.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd20.getText().toString().trim().length()>0){
            // tdd20 fills row 9, which starts run 3.
            taper_data[a][1] =Float.parseFloat(tdd20.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd21.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd21.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd22.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd22.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }



        if(tdd23.getText().toString().trim().length()>0){
            // tdd23 fills row 12, the first of three readings averaged into avg_taper_data[4][1].
            taper_data[a][1] = Float.parseFloat(tdd23.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd24.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd24.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd25.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd25.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] =0;
            a= a + 1;
        }

        if(tdd26.getText().toString().trim().length()>0){
            // tdd26 fills row 15, which opens run 5.
            taper_data[a][1] = Float.parseFloat(tdd26.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd27.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd27.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }


        if(tdd28.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd28.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }
        if(tdd29.getText().toString().trim().length()>0){
            // tdd29 fills row 18, the first reading of run 6.
            taper_data[a][1] = Float.parseFloat(tdd29.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd30.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd30.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd31.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd31.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd32.getText().toString().trim().length()>0){
            // tdd32 fills row 21, which starts run 7.
            taper_data[a][1] = Float.parseFloat(tdd32.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd33.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd33.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd34.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd34.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd35.getText().toString().trim().length()>0){
            // tdd35 fills row 24, the first reading behind avg_taper_data[8][1].
            taper_data[a][1] = Float.parseFloat(tdd35.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd36.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd36.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd37.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd37.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd38.getText().toString().trim().length()>0){
            // tdd38 fills row 27, which opens run 9.
            taper_data[a][1] = Float.parseFloat(tdd38.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd39.getText().toString().trim().length()>0){
            taper_data[a][1] = Float.parseFloat(tdd39.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][1] = 0;
            a= a + 1;
        }

        if(tdd40.getText().toString().trim().length()>0){
            // tdd40 fills row 29, the last cell of column 1.
            taper_data[a][1] = Float.parseFloat(tdd40.getText().toString());
            // Resetting a here lets the 45 cm column start again at row 0.
            a = 0;
        }
        else
        {
            taper_data[a][1] = 0;
            a = 0;
        }
        //////////////////////////Coln2 of TAPERDATA added//////////////////////////////////////


        if(tdd41.getText().toString().trim().length()>0){
            // Column 2, the DUB at 45 cm, starts here; tdd41 fills row 0.
            taper_data[a][2] = Float.parseFloat(tdd41.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd42.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd42.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd43.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd43.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }


        if(tdd44.getText().toString().trim().length()>0){
            // tdd44 fills row 3, which opens run 1 of the 45 cm column.
            taper_data[a][2] = Float.parseFloat(tdd44.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }
        if(tdd45.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd45.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd46.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd46.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd47.getText().toString().trim().length()>0){
            // tdd47 fills row 6, the first reading of run 2.
            taper_data[a][2] = Float.parseFloat(tdd47.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd48.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd48.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }


        if(tdd49.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd49.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd50.getText().toString().trim().length()>0){
            // tdd50 fills row 9, the first reading behind avg_taper_data[3][2].
            taper_data[a][2] = Float.parseFloat(tdd50.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }


        if(tdd51.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd51.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd52.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd52.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }


        if(tdd53.getText().toString().trim().length()>0){
            // tdd53 fills row 12, the first of three readings averaged into avg_taper_data[4][2].
            taper_data[a][2] = Float.parseFloat(tdd53.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }


        if(tdd54.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd54.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd55.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd55.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd56.getText().toString().trim().length()>0){
            // tdd56 fills row 15, which starts run 5.
            taper_data[a][2] = Float.parseFloat(tdd56.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd57.getText().toString().trim().length()>0){
            taper_data[a][2] =Float.parseFloat(tdd57.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd58.getText().toString().trim().length()>0){
            taper_data[a][2] =Float.parseFloat(tdd58.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd59.getText().toString().trim().length()>0){
            // tdd59 fills row 18, which opens run 6.
            taper_data[a][2] = Float.parseFloat(tdd59.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }



        if(tdd60.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd60.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd61.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd61.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] =0;
            a= a + 1;
        }

        if(tdd62.getText().toString().trim().length()>0){
            // tdd62 fills row 21, the first reading of run 7.
            taper_data[a][2] = Float.parseFloat(tdd62.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd63.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd63.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd64.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd64.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd65.getText().toString().trim().length()>0){
            // tdd65 fills row 24, which starts run 8.
            taper_data[a][2] = Float.parseFloat(tdd65.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd66.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd66.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd67.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd67.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd68.getText().toString().trim().length()>0){
            // tdd68 fills row 27, the first reading behind avg_taper_data[9][2].
            taper_data[a][2] = Float.parseFloat(tdd68.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd69.getText().toString().trim().length()>0){
            taper_data[a][2] = Float.parseFloat(tdd69.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][2] = 0;
            a= a + 1;
        }

        if(tdd70.getText().toString().trim().length()>0){
            // tdd70 fills row 29, the last cell of the 45 cm column.
            taper_data[a][2] = Float.parseFloat(tdd70.getText().toString());
            // a goes back to 0 so the 75 cm column also starts at row 0.
            a = 0;
        }
        else
        {
            taper_data[a][2] = 0;
            a= 0;
        }


        if(tdd71.getText().toString().trim().length()>0){
            // Column 3, the DUB at 75 cm, starts here; tdd71 fills row 0.
            taper_data[a][3] = Float.parseFloat(tdd71.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd72.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd72.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd73.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd73.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }


        if(tdd74.getText().toString().trim().length()>0){
            // tdd74 fills row 3, which opens run 1 of the 75 cm column.
            taper_data[a][3] = Float.parseFloat(tdd74.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }
        if(tdd75.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd75.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd76.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd76.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd77.getText().toString().trim().length()>0){
            // tdd77 fills row 6, the first reading of run 2.
            taper_data[a][3] = Float.parseFloat(tdd77.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd78.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd78.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }


        if(tdd79.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd79.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd80.getText().toString().trim().length()>0){
            // tdd80 fills row 9, which starts run 3.
            taper_data[a][3] = Float.parseFloat(tdd80.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] =0;
            a= a + 1;
        }

        if(tdd81.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd81.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }


        if(tdd82.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd82.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd83.getText().toString().trim().length()>0){
            // tdd83 fills row 12, the first reading behind avg_taper_data[4][3].
            taper_data[a][3] = Float.parseFloat(tdd83.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd84.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd84.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] =0;
            a= a + 1;
        }


        if(tdd85.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd85.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd86.getText().toString().trim().length()>0){
            // tdd86 fills row 15, which opens run 5.
            taper_data[a][3] = Float.parseFloat(tdd86.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;

            a= a + 1;
        }
        if(tdd87.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd87.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd88.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd88.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd89.getText().toString().trim().length()>0){
            // tdd89 fills row 18, the first reading of run 6.
            taper_data[a][3] = Float.parseFloat(tdd89.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd90.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd90.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd91.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd91.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd92.getText().toString().trim().length()>0){
            // tdd92 fills row 21, which starts run 7.
            taper_data[a][3] = Float.parseFloat(tdd92.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd93.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd93.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd94.getText().toString().trim().length()>0){
            taper_data[a][3] =Float.parseFloat(tdd94.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }


        if(tdd95.getText().toString().trim().length()>0){
            // tdd95 fills row 24, the first of three readings averaged into avg_taper_data[8][3].
            taper_data[a][3] = Float.parseFloat(tdd95.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd96.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd96.getText().toString());
            a= a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd97.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd97.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }
        if(tdd98.getText().toString().trim().length()>0){
            // tdd98 fills row 27, which opens run 9.
            taper_data[a][3] = Float.parseFloat(tdd98.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd99.getText().toString().trim().length()>0){
            taper_data[a][3] = Float.parseFloat(tdd99.getText().toString());
            a = a + 1;
        }
        else
        {
            taper_data[a][3] = 0;
            a= a + 1;
        }

        if(tdd100.getText().toString().trim().length()>0){
            // tdd100 fills row 29, the last taper_data cell. a is not advanced because no field
            // follows.
            taper_data[a][3] = Float.parseFloat(tdd100.getText().toString());

        }
        else
        {
            taper_data[a][3] = 0;
        }
        // MAtirx added to variable taper_data //
        for(b=0;b<4;b++)
        {
            // m counts runs within the column and restarts at 0 for each b, so column b's runs
            // land in avg_taper_data rows 0 to 9.
            m = 0;
            //Each group of three readings is averaged over its non-zero entries
            for(a=0;a<30  ;a+=3)
            {
                // n starts at 3 and drops once per zero reading, so the divisor counts only the
                // readings that were entered.
                n=3;
                for(j=0;j<3;j++)
                {
                    // A reading of 0, whether typed or left blank, lowers the divisor.
                    if(taper_data[a+j][b]==0)
                        n=n-1;
                }
                if(n!=0)
                {
                    // Readings 20, 0 and 22 give n = 2 and (20 + 0 + 22) / 2 = 21. Readings 20, 21
                    // and 22 also give 21, with n = 3.
                    avg_taper_data[m][b] =  (taper_data[a][b] + taper_data[a+1][b]+taper_data[a+2][b])/n;
                }
                else
                {
                    // All three readings at zero give 0, which detcoeff and Xpolate treat as no
                    // data for that run.
                    avg_taper_data[m][b] = 0;
                }
                m++;

            }
        }
        //////////////////////////////DATA takes data and stores in a new variable : avg_taper_data////////////////////////////////
        // average taken:
        Toast.makeText(getApplicationContext(), "Data Submitted", Toast.LENGTH_SHORT).show();

        //Calls the function  detcoeff; determines coeffis a , b required to represent DBH(OB) vs DUB at the 3 different heights of 15,45,75
        detcoeff();

        //Function Xpolate calculates the linear coefficients between DUB at the tree's stump height and DBH(OB)
        //Straight line fit is assumed between the 1st and last entry _/i.e. DUB vs DBH is assumed to be linear
        for(m=0;m<10;m++)
        {
            // Each tree gets its own line, chosen by its stump height. Xpolate reads the
            // coefficients that detcoeff has just set, so that call must come first.
            float[] taper_coeff_stump_height = Xpolate(average[m][25]);//stump height is stored at index 25
            //Calculates horizantally and for each tree for all the extrapolated DBH values
            for(i=0;i<25;i++)
            {
                // Only the leading non-zero decades are corrected: a tree with diameters in
                // decades 1 to 8 gets 8 corrected values, and the loop stops at decade 9. With
                // slope 1.111 and intercept 2.22, a diameter of 30 becomes about 35.55.
                if(average[m][i]!=0)
                   average_data_age_DBH_Corrected[m][i] = taper_coeff_stump_height[0] * average[m][i] + taper_coeff_stump_height[1];
                else
                    break;
            }
            // Stump height, index 26 and the age correction are copied unchanged, so the submit
            // handler and sheet 2 can read them from the corrected table.
            average_data_age_DBH_Corrected[m][25] = average[m][25];
            average_data_age_DBH_Corrected[m][26] = average[m][26];
            average_data_age_DBH_Corrected[m][27] = average[m][27];
        }

        //Taper_coefficients obtained for 15,45,75 cm height
        taper_coeffs[0] = coeffs15[0];
        // Packed as a, b pairs for 15, 45, then 75 cm; Conclude sends this array to TaperGr.
        taper_coeffs[1] = coeffs15[1];
        taper_coeffs[2] = coeffs45[0];
        taper_coeffs[3] = coeffs45[1];
        taper_coeffs[4] = coeffs75[0];
        taper_coeffs[5] = coeffs75[1];

        System.out.println("TaperData: Calling writeexcelfile");
        //Calling for new sheet
        writeexcelFilesheet1();
        System.out.println("TaperData:Back to Setdata");


        // Runs after writeexcelFilesheet1. Each method reads the file as it is on disk at that
        // moment, so this second write keeps the TaperData sheet saved just before.
        writeexcelFilesheet2();
    }


    //Function to write Corrected Stump Data to the excel file.
    public void writeexcelFilesheet2() {

        // Adds the Corrected_StumpData sheet: one row per tree with its number, stump height and
        // corrected decadal diameters. Unlike writeexcelFilesheet1, it calls no mkdirs; it relies
        // on that method having created the folder.
        File path = new File(Environment.getExternalStorageDirectory().toString() + "/Mensuration");
        File file = new File(path, getString(R.string.Write_filename));

        try {

            // A missing file throws FileNotFoundException, an IOException, which lands in the
            // outer catch that shows a read error.
            FileInputStream fip = new FileInputStream(file);
            // POI's HSSF classes read and write the binary .xls format, so the file must be in
            // that format.
            Workbook wb = new HSSFWorkbook(fip);

            System.out.println("TaperData: workbook input");

            // Styles are created anew on each call and added to the workbook's style table.
            HSSFCellStyle heading_style = (HSSFCellStyle) wb.createCellStyle();
            heading_style.setFillForegroundColor(IndexedColors.LIME.getIndex());

            heading_style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            heading_style.setAlignment(CellStyle.ALIGN_CENTER);
            heading_style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
            heading_style.setBorderBottom(CellStyle.BORDER_THICK);
            heading_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
            heading_style.setBorderTop(CellStyle.BORDER_THICK);
            heading_style.setTopBorderColor(IndexedColors.BLACK.getIndex());
            heading_style.setBorderLeft(CellStyle.BORDER_THICK);
            heading_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
            heading_style.setBorderRight(CellStyle.BORDER_THICK);
            heading_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

            // Content cells get bottom, left and right borders but no top border.
            HSSFCellStyle content_style = (HSSFCellStyle) wb.createCellStyle();
            content_style.setAlignment(CellStyle.ALIGN_CENTER);
            content_style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
            content_style.setBorderBottom(CellStyle.BORDER_THICK);
            content_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
            content_style.setBorderLeft(CellStyle.BORDER_THICK);
            content_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
            content_style.setBorderRight(CellStyle.BORDER_THICK);
            content_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

            System.out.println("Creating sheet TaperData");
            System.out.println("Creating sheet Corrected_StumpData");

            // A second submit replaces the sheet of the first.
            if (wb.getSheetIndex("Corrected_StumpData") >= 0)
                wb.removeSheetAt(wb.getSheetIndex("Corrected_StumpData"));
            // The new sheet is created after any old one is removed, so the name is free.
            Sheet sheet1 = wb.createSheet("Corrected_StumpData");

            HSSFRow sheet1_heading_row = (HSSFRow) sheet1.createRow(0);
            // Row 0 holds three headings. Tree No. and Stump Height span rows 1 and 2 of columns A
            // and B, and the decade heading spans C to AA, the 25 decade columns.
            sheet1.addMergedRegion(CellRangeAddress.valueOf("A1:A2"));
            sheet1.addMergedRegion(CellRangeAddress.valueOf("B1:B2"));
            sheet1.addMergedRegion(CellRangeAddress.valueOf("C1:AA1"));

            HSSFCell tree_no_heading = sheet1_heading_row.createCell(0);
            tree_no_heading.setCellValue("Tree No.");
            tree_no_heading.setCellStyle(heading_style);

            HSSFCell stump_ht_heading = sheet1_heading_row.createCell(1);
            stump_ht_heading.setCellValue("Stump Height (cm)");
            stump_ht_heading.setCellStyle(heading_style);

            HSSFCell Decadal_dia_heading = sheet1_heading_row.createCell(2);
            Decadal_dia_heading.setCellValue("Decadal diameters in cm");
            Decadal_dia_heading.setCellStyle(heading_style);

            HSSFRow sheet1_sub_heading_row = (HSSFRow) sheet1.createRow(1);
            int c;
            // c = 1 writes "Decade 1" in column 2 (C), and c = 25 writes "Decade 25" in column 26
            // (AA), matching the merged heading.
            for (c = 1; c < 26; c++) {
                HSSFCell Decadal_dia_sub_heading = sheet1_sub_heading_row.createCell(c + 1);
                Decadal_dia_sub_heading.setCellValue("Decade " + String.valueOf(c));
                Decadal_dia_sub_heading.setCellStyle(heading_style);
            }

            int k;
            HSSFRow sheet1_content_row;
            HSSFCell content_cell, tree_no, stump_ht;
            // Tree k goes to row k + 2, below the two heading rows, so trees 1 to 10 fill
            // spreadsheet rows 3 to 12.
            for (k = 0; k < 10; k++) {
                sheet1_content_row = (HSSFRow) sheet1.createRow(k + 2);
                tree_no = sheet1_content_row.createCell(0);
                tree_no.setCellValue(k + 1);
                tree_no.setCellStyle(content_style);
                stump_ht = sheet1_content_row.createCell(1);
                // The stump height comes from index 25, which setdata copied from the intent data.
                stump_ht.setCellValue(average_data_age_DBH_Corrected[k][25]);
                stump_ht.setCellStyle(content_style);
                for (c = 0; c < 25; c++) {

                    // Zero diameters get no cell, so decades a tree did not reach show blank.
                    if (average_data_age_DBH_Corrected[k][c] != 0) {
                        // Decade c goes to column c + 2, after the tree and stump height columns.
                        content_cell = sheet1_content_row.createCell(c + 2, HSSFCell.CELL_TYPE_NUMERIC);
                        content_cell.setCellValue(average_data_age_DBH_Corrected[k][c]);
                        content_cell.setCellStyle(content_style);
                    }

                }
            }
            FileOutputStream fo1 = null;
            try {
                // FileOutputStream truncates the file when it opens; wb.write then stores the
                // whole workbook, including both sheets.
                fo1 = new FileOutputStream(file);
                wb.write(fo1);
                Log.w("FileUtils", "Writing file" + file);
            } catch (IOException e) {
                // Write failures are logged and shown as a long toast; the method still goes on to
                // the media scan.
                Log.w("FileUtils", "Error writing " + file, e);
                Toast.makeText(getApplicationContext(), "Error writing " + file, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
                Toast.makeText(getApplicationContext(), "Error writing " + file, Toast.LENGTH_LONG).show();
            } finally {
                // Errors from flush and close are swallowed by the empty catch below.
                try {
                    if (null != fo1) {
                        System.out.println("TaperData: Flushing file");
                        fo1.flush();
                    }
                    System.out.println("TaperData: Closing file");
                    fo1.close();
                } catch (Exception ex) {
                }
            }
        } catch (IOException els) {
            // A read failure skips the whole sheet, but the media scan below still runs.
            els.printStackTrace();
            // Sheet 1 reads the same file before, so this tells the user for both sheets.
            Toast.makeText(getApplicationContext(), "Error reading " + file, Toast.LENGTH_LONG).show();
        }
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                null);


    }
    //writeexcelFilesheet1 is for TaperData
public void writeexcelFilesheet1() {
    // Sheet 1, like sheet 2, reads and writes the file under <external storage>/Mensuration.
    String root = Environment.getExternalStorageDirectory().toString();

    // mkdirs creates the Mensuration folder if it is absent. It returns false when the folder
    // already exists, and that result is ignored.
    File path = new File(root + "/Mensuration");
    path.mkdirs();
    // The file name comes from the Write_filename string resource, which writeexcelFilesheet2 also
    // uses.
    File file = new File(path, getString(R.string.Write_filename));


    try {

        // The workbook must already exist. A missing file throws FileNotFoundException, which the
        // outer catch prints, so nothing is written; sheet 2 then reads the same file and tells
        // the user.
        FileInputStream fip = new FileInputStream(file);
        // The existing workbook is loaded so that its other sheets are kept when it is written
        // back.
        Workbook wb = new HSSFWorkbook(fip);

        System.out.println("TaperData: workbook input");

        HSSFCellStyle heading_style = (HSSFCellStyle) wb.createCellStyle();
        heading_style.setFillForegroundColor(IndexedColors.LIME.getIndex());

        heading_style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        heading_style.setAlignment(CellStyle.ALIGN_CENTER);
        heading_style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        heading_style.setBorderBottom(CellStyle.BORDER_THICK);
        heading_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        heading_style.setBorderTop(CellStyle.BORDER_THICK);
        heading_style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        heading_style.setBorderLeft(CellStyle.BORDER_THICK);
        heading_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        heading_style.setBorderRight(CellStyle.BORDER_THICK);
        heading_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

        HSSFCellStyle content_style = (HSSFCellStyle) wb.createCellStyle();
        content_style.setAlignment(CellStyle.ALIGN_CENTER);
        content_style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        content_style.setBorderBottom(CellStyle.BORDER_THICK);
        content_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        content_style.setBorderLeft(CellStyle.BORDER_THICK);
        content_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        content_style.setBorderRight(CellStyle.BORDER_THICK);
        content_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

        System.out.println("Creating sheet TaperData");

        // POI rejects a sheet name already in the workbook, so a second submit replaces the sheet
        // of the first.
        if (wb.getSheetIndex("TaperData") >= 0)
            wb.removeSheetAt(wb.getSheetIndex("TaperData"));
        // The sheet is rebuilt from scratch on each Submit with the current coefficients.
        Sheet sheet = wb.createSheet("TaperData");
        HSSFRow heading_row = (HSSFRow) sheet.createRow(0);
        // A1:D1 takes the title, A14:E14 the equation row, and the three two-column spans on
        // spreadsheet row 15 the 15, 45 and 75 cm headings.
        sheet.addMergedRegion(CellRangeAddress.valueOf("A1:D1"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("G1:J1"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("A14:E14"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("A15:B15"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("C15:D15"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("E15:F15"));
        HSSFCell Taper_data = heading_row.createCell(0);
        Taper_data.setCellStyle(heading_style);
        Taper_data.setCellValue("DBH-OB vs DUB for different heights");

        HSSFRow sub_heading_row = (HSSFRow) sheet.createRow(1);
        /*  Reading Sub headings for the table */
        HSSFCell DUB = sub_heading_row.createCell(0);
        DUB.setCellStyle(heading_style);
        DUB.setCellValue("DUB(cm)");

        HSSFCell Ht_15 = sub_heading_row.createCell(1);
        Ht_15.setCellStyle(heading_style);
        Ht_15.setCellValue("Ht 15 cm");

        HSSFCell Ht_45 = sub_heading_row.createCell(2);
        Ht_45.setCellStyle(heading_style);
        Ht_45.setCellValue("Ht 45 cm");

        HSSFCell Ht_75 = sub_heading_row.createCell(3);
        Ht_75.setCellStyle(heading_style);
        Ht_75.setCellValue("Ht 75 cm");

            int i;
            int Stump_dub_int;
            // Ten rows of predicted DBH for DUBs 10 to 100 in steps of 10, on spreadsheet rows 3
            // to 12.
            for (i = 0; i < 10; i++) {
                HSSFRow content_row = (HSSFRow) sheet.createRow(i + 2);
                // i = 0 gives a DUB of 10, and i = 9 gives 100.
                Stump_dub_int = (i + 1) * 10;
                HSSFCell Stump_dub_val = content_row.createCell(0);
                Stump_dub_val.setCellStyle(content_style);
                Stump_dub_val.setCellValue(Stump_dub_int);

                HSSFCell DBH_15_val = content_row.createCell(1);
                DBH_15_val.setCellStyle(content_style);
                // DBH = a * DUB + b with the 15 cm pair; with a = 1.2 and b = 1.5, a DUB of 10
                // gives 13.5.
                DBH_15_val.setCellValue(coeffs15[0] * Stump_dub_int + coeffs15[1]);

                HSSFCell DBH_45_val = content_row.createCell(2);
                DBH_45_val.setCellStyle(content_style);
                DBH_45_val.setCellValue(coeffs45[0] * Stump_dub_int + coeffs45[1]);

                HSSFCell DBH_75_val = content_row.createCell(3);
                DBH_75_val.setCellStyle(content_style);
                DBH_75_val.setCellValue(coeffs75[0] * Stump_dub_int + coeffs75[1]);

                // Rows 13 to 16, the equation and the a and b table, are created again on each of
                // the ten passes with the same values.
                HSSFRow equation = (HSSFRow) sheet.createRow(13);
                HSSFCell equation_cell = equation.createCell(0);
                equation_cell.setCellStyle(heading_style);
                equation_cell.setCellValue("Approximate Equation used is DBH(OB) = a * DUB + b" );

                HSSFRow parameter_row_heading = (HSSFRow) sheet.createRow(14);

                // The row 14 headings sit at columns 0, 2 and 4, the first cell of each merged
                // pair.
                HSSFCell sub_heading_15 = parameter_row_heading.createCell(0);
                sub_heading_15.setCellStyle(heading_style);
                sub_heading_15.setCellValue("Stump ht 15cm");

                HSSFCell sub_heading_45 = parameter_row_heading.createCell(2);
                sub_heading_45.setCellStyle(heading_style);
                sub_heading_45.setCellValue("Stump ht 45cm");

                HSSFCell sub_heading_75 = parameter_row_heading.createCell(4);
                sub_heading_75.setCellStyle(heading_style);
                sub_heading_75.setCellValue("Stump ht 75cm");

                // Row 15 labels each pair's two columns a and b; row 16 beneath holds the values.
                HSSFRow parameter_row = (HSSFRow) sheet.createRow(15);

                HSSFCell parameter_15_a = parameter_row.createCell(0);
                parameter_15_a.setCellStyle(content_style);
                parameter_15_a.setCellValue("a");

                HSSFCell parameter_15_b = parameter_row.createCell(1);
                parameter_15_b.setCellStyle(content_style);
                parameter_15_b.setCellValue("b");

                HSSFCell parameter_45_a = parameter_row.createCell(2);
                parameter_45_a.setCellStyle(content_style);
                parameter_45_a.setCellValue("a");

                HSSFCell parameter_45_b = parameter_row.createCell(3);
                parameter_45_b.setCellStyle(content_style);
                parameter_45_b.setCellValue("b");

                HSSFCell parameter_75_a = parameter_row.createCell(4);
                parameter_75_a.setCellStyle(content_style);
                parameter_75_a.setCellValue("a");

                HSSFCell parameter_75_b = parameter_row.createCell(5);
                parameter_75_b.setCellStyle(content_style);
                parameter_75_b.setCellValue("b");

                HSSFRow parameter_row_val = (HSSFRow) sheet.createRow(16);

                HSSFCell parameter_15_a_val = parameter_row_val.createCell(0);
                parameter_15_a_val.setCellStyle(content_style);
                // The values follow the same column pairs as the labels: 15 cm in columns 0 and 1,
                // 45 cm in 2 and 3, and 75 cm in 4 and 5.
                parameter_15_a_val.setCellValue(coeffs15[0]);

                HSSFCell parameter_15_b_val = parameter_row_val.createCell(1);
                parameter_15_b_val.setCellStyle(content_style);
                parameter_15_b_val.setCellValue(coeffs15[1]);

                HSSFCell parameter_45_a_val = parameter_row_val.createCell(2);
                parameter_45_a_val.setCellStyle(content_style);
                parameter_45_a_val.setCellValue(coeffs45[0]);

                HSSFCell parameter_45_b_val = parameter_row_val.createCell(3);
                parameter_45_b_val.setCellStyle(content_style);
                parameter_45_b_val.setCellValue(coeffs45[1]);

                HSSFCell parameter_75_a_val = parameter_row_val.createCell(4);
                parameter_75_a_val.setCellStyle(content_style);
                parameter_75_a_val.setCellValue(coeffs75[0]);

                HSSFCell parameter_75_b_val = parameter_row_val.createCell(5);
                parameter_75_b_val.setCellStyle(content_style);
                parameter_75_b_val.setCellValue(coeffs75[1]);

                //The workbook is written out after every row
                FileOutputStream fo = null;
                // The whole workbook is written to the file once per pass, ten times per call, and
                // the last write holds every row.
                try {
                    fo = new FileOutputStream(file);
                    wb.write(fo);
                    Log.w("FileUtils", "Writing file" + file);
                } catch (IOException e) {
                    // Unlike sheet 2, a write error here is only logged, with no toast.
                    Log.w("FileUtils", "Error writing " + file, e);
                } catch (Exception e) {
                    Log.w("FileUtils", "Failed to save file", e);
                } finally {
                    try {
                        if (null != fo) {
                            System.out.println("TaperData: Flushing file");
                            fo.flush();
                        }
                        System.out.println("TaperData: Closing file");
                        fo.close();
                    } catch (Exception ex) {
                    }
                }
            }
    } catch (IOException els) {
        // A read failure only prints the stack trace, and nothing is written for this sheet.
        els.printStackTrace();
    }

}

    /**
     * Blanks the EditText views that are direct children of scrollView2. Fields nested inside
     * another layout under it are not visited, so which fields clear depends on the layout's
     * nesting.
     */
    public void clearfields()
    {
        // The cast requires scrollView2 to be a ViewGroup.
        ViewGroup groupSc  = (ViewGroup) findViewById(R.id.scrollView2);

        int count = groupSc.getChildCount();
        for(int i=0; i<count; i++) {

            View view = groupSc.getChildAt(i);

            // Other child views, such as buttons or labels, are left as they are.
            if(view instanceof EditText) {
                ((EditText)view).setText("");
            }


        }

    }


    /**
     * Fits DBH(OB) against DUB separately for the 15, 45 and 75 cm columns of avg_taper_data with
     * MyFuncFitter. The results go to coeffs15, coeffs45 and coeffs75, which Xpolate, sheet 1 and
     * taper_coeffs read afterwards, so setdata must call this before them.
     */
    public void detcoeff()
    {
        // One fitter per height; each fit gets its own list of points.
        MyFuncFitter myfunfitter1 = new MyFuncFitter();
        MyFuncFitter myfunfitter2 = new MyFuncFitter();
        MyFuncFitter myfunfitter3 = new MyFuncFitter();
        ArrayList<WeightedObservedPoint> obs = new ArrayList<WeightedObservedPoint>();
        int l;
        for( l = 0; l<=9; l++)
        {
            // Groups with zero DBH, or with no DUB at this height, are skipped.
            if(avg_taper_data[l][0]!=0 && avg_taper_data[l][1]!=0) {
                // x is the averaged DUB at 15 cm and y the averaged DBH(OB), so the fit predicts
                // DBH from DUB. For example, run averages of DUB 18 and DBH 21 add the point (18,
                // 21).
                WeightedObservedPoint point = new WeightedObservedPoint(1, avg_taper_data[l][1], avg_taper_data[l][0]);
                obs.add(point);
            }
        }

        // The first pair goes to coeffs15; index 0 is later used as the slope and index 1 as the
        // intercept.
        coeffs15 = myfunfitter1.fit(obs);
        System.out.println(Arrays.toString(coeffs15));

        // Starting a new list keeps the 15 cm points out of the 45 cm fit.
        obs = new ArrayList<WeightedObservedPoint>();
        for( l = 0; l<=9; l++)
        {
            if(avg_taper_data[l][0]!=0 && avg_taper_data[l][2]!=0) {
                WeightedObservedPoint point = new WeightedObservedPoint(1, avg_taper_data[l][2], avg_taper_data[l][0]);
                obs.add(point);
            }
        }
        // The same pairing for the 45 cm column, with x taken from column 2.
        coeffs45 = myfunfitter2.fit(obs);
        System.out.println(Arrays.toString(coeffs45));


        obs = new ArrayList<WeightedObservedPoint>();
        for( l = 0; l<=9; l++)
        {
            if(avg_taper_data[l][0]!=0 && avg_taper_data[l][3]!=0) {
                WeightedObservedPoint point = new WeightedObservedPoint(1, avg_taper_data[l][3], avg_taper_data[l][0]);
                obs.add(point);
            }
        }
        // The 75 cm fit uses column 3; every run with a DBH but no 75 cm DUB is skipped.
        coeffs75 = myfunfitter3.fit(obs);
        System.out.println(Arrays.toString(coeffs75));

    }


    /**
     * Builds the line that maps a tree's DUB at its own stump height to DBH(OB). It inverts the 45
     * cm line and either the 15 or the 75 cm line at the end DBHs, interpolates the two DUBs at
     * StumpHeight, and returns the slope in [0] and the intercept in [1].
     */
    public float[] Xpolate(float StumpHeight)
    {
        float DBH1 = 0, DBH2 = 0, DUB_45_1, DUB_45_2, DUB_15OR75_1, DUB_15OR75_2, DUB1_StHt, DUB2_StHt;
        int k;
        // Stays {0, 0} when no run has a DBH, which turns every corrected diameter into 0.
        float[] coeff = new float[2];
        //Function takes care of extra/interpolation between variables amd coefficients of taper at 15,45,75 and 'stump ht'

        //find the first and the last non-zero average DBH from the taper data

        for(k=0;k<10;k++)
        {
            // DBH1 is the first non-zero run DBH, scanning up from run 0.
            if(avg_taper_data[k][0]!=0)
            {
                DBH1 = avg_taper_data[k][0];
                break;
            }
        }
        for(k=0; k<10; k++)
        {
            // DBH2 scans down from run 9, so it is the last non-zero run. With only one filled
            // run, DBH1 and DBH2 are the same value.
            if(avg_taper_data[9-k][0]!=0)
            {
                DBH2 = avg_taper_data[9-k][0];
                break;
            }
        }
        if(DBH1!=0 && DBH2!=0) {

            // Inverting DBH = a * DUB + b gives DUB = (DBH - b) / a. With a = 1.2 and b = 1.5, a
            // DBH of 25.5 maps to a DUB of 20.
            DUB_45_1 = (DBH1 - (float) coeffs45[1]) / (float) coeffs45[0];
            DUB_45_2 = (DBH2 - (float) coeffs45[1]) / (float) coeffs45[0];

            // Heights up to 45 interpolate toward the 15 cm line and higher ones toward the 75 cm
            // line. Heights below 15 or above 75 extrapolate along the same straight line.
            if (StumpHeight <= 45)
            {
                DUB_15OR75_1 = (DBH1 - (float) coeffs15[1]) / (float) coeffs15[0];
                DUB_15OR75_2 = (DBH2 - (float) coeffs15[1]) / (float) coeffs15[0];
                //DUB at the stump height, interpolated between 45 cm and 15 cm
                DUB1_StHt = (DUB_15OR75_1 - DUB_45_1) * ((45 - StumpHeight) / 30) + DUB_45_1;
                // The weight (45 - h) / 30 is 1 at 15 cm, 0 at 45 cm and 0.5 at 30 cm. At 0 cm it
                // is 1.5, which extrapolates beyond the 15 cm value.
                DUB2_StHt = (DUB_15OR75_2 - DUB_45_2) * ((45 - StumpHeight) / 30) + DUB_45_2;
                //Now get coeffs
                coeff[0] = (DBH2 - DBH1) / (DUB2_StHt - DUB1_StHt);
                // The slope is taken through (DUB1, DBH1) and (DUB2, DBH2), and the intercept puts
                // the line through the second point. DBH 20 and 40 at DUBs 16 and 34 give a slope
                // of 20/18, about 1.111, and an intercept of about 2.22. When DBH1 equals DBH2,
                // both differences are 0 and float division gives NaN.
                coeff[1] = DBH2 - coeff[0] * DUB2_StHt;
            }
            else   {
                DUB_15OR75_1 = (DBH1 - (float) coeffs75[1]) / (float) coeffs75[0];
                DUB_15OR75_2 = (DBH2 - (float) coeffs75[1]) / (float) coeffs75[0];
                //DUB at the stump height, interpolated between 45 cm and 75 cm
                DUB1_StHt = (DUB_15OR75_1 - DUB_45_1) * ((StumpHeight - 45) / 30) + DUB_45_1;
                // The weight (h - 45) / 30 is 0 at 45 cm and 1 at 75 cm. At 60 cm it is 0.5,
                // halfway between the two DUBs.
                DUB2_StHt = (DUB_15OR75_2 - DUB_45_2) * ((StumpHeight - 45) / 30) + DUB_45_2;
                //Now get coeffs
                coeff[0] = (DBH2 - DBH1) / (DUB2_StHt - DUB1_StHt);
                // The same line through the two end points as in the 15 cm branch.
                coeff[1] = DBH2 - coeff[0] * DUB2_StHt;
            }

        }

        else
        {
            // The toast shows once per call, and setdata calls this method for each of its ten
            // trees.
            Toast.makeText(getApplicationContext(), "Please Enter Taper Data", Toast.LENGTH_SHORT).show();
        }



        // The caller receives the slope and intercept, or the zeros set above.
        return coeff;

    }


    /**
     * Fits MyFuncSigmoid's curve to one tree of final_data, a table laid out like
     * average_data_age_DBH_Corrected, and returns each age with its fitted diameter. Ages are
     * 10*(i+1) plus the tree's correction at index 27; decade 3 with a correction of 4 gives age
     * 34.
     */
    public double[][] regressdbh(double[][]final_data,int tree_no)
    {
        int i;
        MyFuncFitterSigmoid myfunfitter = new MyFuncFitterSigmoid();
        MyFuncSigmoid func=new MyFuncSigmoid();
        for(i=0;i<25;i++)//for a tree
        {
            // Only non-zero diameters are copied; a zero slot leaves dbh and age as they were.
            if(final_data[tree_no][i]!=0)
            {
                dbh[i] =	final_data[tree_no][i];
                age[i] =	10*(i+1)+final_data[tree_no][27];
            }

        }
        ArrayList<WeightedObservedPoint> obs = new ArrayList<WeightedObservedPoint>();
        int l;
        for( l = 0; l<25; l++)//for a tree
        {
            // As in MyThread1, the points stop at the first zero in dbh.
            if(dbh[l]!=0) {
                WeightedObservedPoint point = new WeightedObservedPoint(1, age[l], dbh[l]);
                obs.add(point);
            }
            else
                break;

        }
        // This writes the shared coeffs field, the same one MyThread1 writes.
        coeffs = myfunfitter.fit(obs);
        //for a tree
        for(i=0;i<25;i++){
            // All 25 rows are evaluated, including those past the fitted points, at whatever age
            // each slot holds.
            agedbh_for_a_tree[i][0] = age[i];
            agedbh_for_a_tree[i][1]= func.value(age[i], coeffs);
        }


        // The returned array is the agedbh_for_a_tree field itself, so a later call overwrites
        // what the caller holds.
        return agedbh_for_a_tree;
    }

    /**
     * Asks before leaving. Yes finishes the activity, and No keeps the screen and its data as they
     * are; Back never leaves without this dialog.
     */
    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Taper Data Analysis")
                .setMessage("Are you sure you want to go back? This will ERASE ALL THE DATA")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       // Finishing drops this activity's arrays, including any results not yet
                       // sent by Conclude.
                       finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }
}
