/*
 * Takes per-section decadal diameters, bark measurements and ages from the launching intent,
 * smooths the diameters, and lets the user enter ring counts for up to 10 seedlings to derive an
 * age correction. It then passes corrected ages, per-decade volumes and over-bark breast-height
 * diameters to Stem_Graph. onCreate runs regress, which fills avg_decadal_dia1 and a
 * decade-reversed avg_decadal_dia2, then starts fifteen MyThread workers that refit each section
 * row through regress1 and overwrite that row of avg_decadal_dia2. Submit and Check Age read the
 * seedling number and store ring counts in ring_number and differences in age_correction. Conclude
 * waits until every worker has ended, averages the corrections, fits height against correction,
 * shifts the ages, then runs vol_calc and prepareDBHOBdata on avg_decadal_dia2.
 */
package com.example.sarita.mensurationtool11;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.math3.fitting.WeightedObservedPoint;

/**
 * All state is kept in fields: the diameter arrays are written by regress on the UI thread, then
 * row by row by worker threads, then read back on the UI thread at Conclude.
 */
public class SeedlingfromStemData extends AppCompatActivity {

    /**
     * submit, check_age and conclude_seedling get listeners in onCreate; loadData is only looked
     * up.
     */
    Button submit,check_age,loadData,conclude_seedling;
    /**
     * r1 to r14 take ring counts at the fourteen positions of the height table; seedlingno takes
     * the 1-based seedling being entered.
     */
    EditText r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,r12,r13,r14,seedlingno;
    /**
     * d1 to d14 show the per-position age corrections computed by compile_age.
     */
    TextView d1,d2,d3,d4,d5,d6,d7,d8,d9,d10,d11,d12,d13,d14;
    /**
     * Seedlingno is 1-based and is used as Seedlingno - 1 to index ring_number and age_correction;
     * no_of_seedlings is only incremented, on a confirmed submit.
     */
    int Seedlingno=1,no_of_seedlings=0;
    /**
     * Set by compile_age and cleared on a confirmed submit, so Submit does not recompute a
     * seedling already shown by Check Age.
     */
    boolean check_compile = Boolean.FALSE;
    /**
     * height has 14 entries, one per ring position r1 to r14; detcoeff pairs entry l with
     * average_age_correction[l], and coeffs receives the fitted coefficients.
     */
    double[] coeffs,height = {0.0,10.0,20.0,30.0,40.0,50.0,60.0,70.0,80.0,100.0,120.0,140.0,160.0,180.0};
    /**
     * Rows are seedlings 0 to 9, columns are ring positions 0 to 13.
     */
    int[][] ring_number=new int[10][14],age_correction = new int[10][14];
    float[] average_age_correction = new float[14];
    /**
     * Correction applied at the previous Conclude; it starts at 0, so the first Conclude removes
     * nothing from the ages.
     */
    double final_age_correction;
    MyFuncFitterCubic fitter;
    MyFuncCubic cubic;
    /**
     * x1 counts top rows reversed by regress and s1 is the last grid-height row found there; as
     * fields they keep their values between calls.
     */
    int x1=0,s1=0;
    /**
     * Rows are sections, row 0 the breast-height row; column 0 holds the section height and
     * columns 1 to 15 hold decades. avg_decadal_dia is the intent data, avg_decadal_dia1 the
     * smoothed values, avg_decadal_dia2 the values in reversed decade order that vol_calc and
     * prepareDBHOBdata read.
     */
    public float[][] avg_decadal_dia= new float[15][16],avg_decadal_dia1= new float[15][16],avg_decadal_dia2= new float[15][16];
    /**
     * [0][column] holds the quadratic coefficients from First_Correction for a decade column;
     * [1][row] holds the coefficients from Second_Correction for a section row.
     */
    public double[][][] coeffs_stem =new double [2][16][3];
    /**
     * Both are indexed by decade column minus one; entries at or past the first decade without a
     * breast-height diameter are not written.
     */
    public double[] volume = new double[15],DBH_final= new double[15];
    /**
     * Nine bark rows of three values; prepareDBHOBdata uses rows whose column 0 is non-zero, with
     * column 1 as x and column 2 as y.
     */
    public float[][] barkdata= new float[9][3];


    /**
     * The cubic fitter and evaluator are fields used by detcoeff and Conclude; the other fitters
     * are created per call.
     */
    public SeedlingfromStemData() {
        fitter = new MyFuncFitterCubic();
        cubic = new MyFuncCubic();
    }

    /**
     * Copies the intent arrays, runs regress on the UI thread, then starts the workers; regress
     * must finish first because every worker reads avg_decadal_dia1 and writes into
     * avg_decadal_dia2 rows it has already filled.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.seedling_data);
        Bundle cd = getIntent().getExtras();
        // Conclude edits this array in place and puts the same reference into the bundle for
        // Stem_Graph.
        double[][] age = (double[][]) cd.getSerializable("Age");
        float[][] avg_decdia_final = (float[][]) cd.getSerializable("DecadalDia");
        float[][] barkdata_temp = (float[][]) cd.getSerializable("Barkdata");
        // The bark array from the intent must be at least 9 by 3 and the diameter array at least
        // 15 by 16, or these copies throw ArrayIndexOutOfBoundsException.
        for (int i=0;i<=8;i++)
         {
             for (int j=0;j<=2;j++)
             {
                 barkdata[i][j] = barkdata_temp[i][j];
             }
         }

        for (int i=0;i<=14;i++)
        {
            for (int j=0;j<=15;j++) {
                avg_decadal_dia[i][j] = avg_decdia_final[i][j];
                System.out.println("value of avg_dec_dia at position " + i + " , "+ j + " is " + avg_decadal_dia[i][j]);
            }
        }

        // regress fills avg_decadal_dia1, coeffs_stem[0] and the initial avg_decadal_dia2 before
        // any worker starts.
        regress();


        // One worker per section row 0 to 14; each writes only row k of avg_decadal_dia2 and slot
        // k of coeffs_stem[1], so no two workers write the same cells. The threads are kept as
        // locals so the Conclude listener can poll them.
        MyThread t1 = new MyThread(0); t1.start();
        MyThread t2 = new MyThread(1); t2.start();
        MyThread t3 = new MyThread(2); t3.start();
        MyThread t4 = new MyThread(3); t4.start();
        MyThread t5 = new MyThread(4); t5.start();
        MyThread t6 = new MyThread(5); t6.start();
        MyThread t7 = new MyThread(6); t7.start();
        MyThread t8 = new MyThread(7); t8.start();
        MyThread t9 = new MyThread(8); t9.start();
        MyThread t10 = new MyThread(9); t10.start();
        MyThread t11 = new MyThread(10); t11.start();
        MyThread t12 = new MyThread(11); t12.start();
        MyThread t13 = new MyThread(12); t13.start();
        MyThread t14 = new MyThread(13); t14.start();
        MyThread t15 = new MyThread(14); t15.start();


        submit = (Button) findViewById(R.id.submit);
        loadData = (Button) findViewById(R.id.loadData);
        check_age = (Button) findViewById(R.id.checkage);
        conclude_seedling = (Button) findViewById(R.id.conclude_seedling);
        seedlingno = (EditText) findViewById(R.id.seedlingno);
        r1 = (EditText) findViewById(R.id.slr1);
        r2 = (EditText) findViewById(R.id.slr2);
        r3 = (EditText) findViewById(R.id.slr3);
        r4 = (EditText) findViewById(R.id.slr4);
        r5 = (EditText) findViewById(R.id.slr5);
        r6 = (EditText) findViewById(R.id.slr6);
        r7 = (EditText) findViewById(R.id.slr7);
        r8 = (EditText) findViewById(R.id.slr8);
        r9 = (EditText) findViewById(R.id.slr9);
        r10 = (EditText) findViewById(R.id.slr10);
        r11 = (EditText) findViewById(R.id.slr11);
        r12 = (EditText) findViewById(R.id.slr12);
        r13 = (EditText) findViewById(R.id.slr13);
        r14 = (EditText) findViewById(R.id.slr14);
        d1 = (TextView) findViewById(R.id.sld1);
        d2 = (TextView) findViewById(R.id.sld2);
        d3 = (TextView) findViewById(R.id.sld3);
        d4 = (TextView) findViewById(R.id.sld4);
        d5 = (TextView) findViewById(R.id.sld5);
        d6 = (TextView) findViewById(R.id.sld6);
        d7 = (TextView) findViewById(R.id.sld7);
        d8 = (TextView) findViewById(R.id.sld8);
        d9 = (TextView) findViewById(R.id.sld9);
        d10 = (TextView) findViewById(R.id.sld10);
        d11 = (TextView) findViewById(R.id.sld11);
        d12 = (TextView) findViewById(R.id.sld12);
        d13 = (TextView) findViewById(R.id.sld13);
        d14 = (TextView) findViewById(R.id.sld14);

        //***************************************** SUBMIT BUTTON ********************************************
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A blank or out-of-range number stops here with a toast, before any ring count is
                // read.
                if (readSeedlingno()) {
                    // The correction is computed only if Check Age has not run for this seedling.
                    if (!check_compile)
                    {
                        compile_age();
                    }

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(v.getContext());
                    builder1.setTitle("Submitting Data");
                    builder1.setMessage("Submit Data?");
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Confirming keeps this seedling's rows in ring_number and
                                    // age_correction and clears only the screen; entering the same
                                    // seedling number again overwrites those rows.
                                    no_of_seedlings++;
                                    // the next seedling has to be compiled again
                                    check_compile = Boolean.FALSE;
                                    clearfields();
                                    Toast.makeText(getApplicationContext(), "Data Submitted", Toast.LENGTH_SHORT).show();
                                    seedlingno.requestFocus();

                                    dialog.cancel();
                                }
                            });

                    builder1.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }
        });


   //***************************************** CHECK AGE BUTTON ********************************************
        check_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check Age recomputes each time it is pressed, even when check_compile is already
                // set.
                if (readSeedlingno()) {
                    compile_age();
                }
            }
        });

        //**************************************** CONCLUSION ******************************************

        conclude_seedling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(v.getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Concluding Stem Analysis")
                        .setMessage("Are you sure you want to Conclude SEEDLING ANALYSIS for STEM?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Conclude reads avg_decadal_dia2, which workers still write while
                                // any is alive; once isAlive returns false for all fifteen, their
                                // writes are visible to this thread.
                                if ((t1.isAlive())||(t2.isAlive())||(t3.isAlive())||(t4.isAlive())||(t5.isAlive())||(t6.isAlive())||(t7.isAlive())||
                                        (t8.isAlive())||(t9.isAlive())||(t10.isAlive())||(t11.isAlive())||(t12.isAlive())||(t13.isAlive())||(t14.isAlive())||
                                        (t15.isAlive()))
                                {
                                    Toast.makeText(getApplicationContext(),"Data is being processed. This could take few seconds. Please click Conclude button after a while....", Toast.LENGTH_LONG).show();
                                }
                                else
                                    {
                                        // Position 0 is always 0 anyway, because compile_age
                                        // subtracts a seedling's first ring count from itself.
                                        average_age_correction[0] = 0;
                                        int n = 0;
                                        // Each conclude sums afresh.
                                        for (int i = 1; i < 14; i++) {
                                            n = 0;
                                            average_age_correction[i] = 0;
                                            for (int j = 0; j < 10; j++) {
                                                // A zero correction counts as no data and is left
                                                // out of both sum and count. Example: seedlings
                                                // giving 4, 0 and 6 at one position average to (4 +
                                                // 6) / 2 = 5, not 10 / 3.
                                                if (age_correction[j][i] != 0) {
                                                    average_age_correction[i] = average_age_correction[i] + age_correction[j][i];
                                                    n++;
                                                }
                                            }
                                            // A position with no non-zero entry stays 0 instead of
                                            // dividing by zero.
                                            if (n == 0) {
                                                average_age_correction[i] = 0;
                                            } else {
                                                average_age_correction[i] = average_age_correction[i] / n;
                                            }
                                        }
                                        detcoeff();
                                        // Age correction is read off the fitted curve at breast
                                        // height, 137 cm, in the same units as the height table.
                                        // A later conclude takes back the correction it added before.
                                        double previous_age_correction = final_age_correction;
                                        final_age_correction = cubic.xvalue(137.0, coeffs);



                                        // Only rows whose column 0 is non-zero are shifted, and
                                        // age must have at least 15 rows. Example: previous
                                        // correction 2, new correction 3, age 40 becomes 40 - 2 +
                                        // 3 = 41.
                                        for (int j = 0; j < 15; j++) {
                                            if (age[j][0] != 0) {
                                                age[j][1] = age[j][1] - (float) previous_age_correction + (float) final_age_correction;
                                            }
                                            System.out.println("@height : " + age[j][0] + " corrected age is " + age[j][1]);
                                        }

                                        // vol_calc and prepareDBHOBdata read only
                                        // avg_decadal_dia2, so they rely on the workers having
                                        // ended, which the branch above ensures.
                                        vol_calc();

                                        for (int i = 0; i < 15; i++) {
                                            System.out.println("volume at decade " + (i + 1) + " is " + volume[i]);
                                        }

                                        prepareDBHOBdata();
                                        for (int i=0; i<15;i++)
                                        {
                                            System.out.println("DBH_Final at decade "+ (i+1) + " is "+ DBH_final[i]);
                                        }

                                        Intent data1 = new Intent(v.getContext(), Stem_Graph.class);
                                        Bundle bd = new Bundle();
                                        bd.putSerializable("Age",age);
                                        bd.putSerializable("Volume",volume);
                                        bd.putSerializable("DBHob",DBH_final);
                                        bd.putSerializable("AgeCorrection",final_age_correction);
                                        data1.putExtras(bd);
                                        startActivityForResult(data1, 0);
                            }
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
            }
        });

    }

    /**
     * Reads the seedling number field into Seedlingno, for Submit and Check Age alike.
     * Returns false, with a toast, when the field is empty or the number is outside 1 to 10.
     */
    boolean readSeedlingno() {
        if (seedlingno.getText().toString().trim().length() > 0) {
            Seedlingno = Integer.parseInt(seedlingno.getText().toString());
            // The range 1 to 10 matches the 10 rows of ring_number and age_correction, indexed by
            // Seedlingno - 1.
            if (Seedlingno >= 1 && Seedlingno <= 10) {
                return true;
            }
            Toast.makeText(getApplicationContext(), "Please Enter value of Seedling No between 1 to 10", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Please Enter Seedling No.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    //************************************************** Clearing Fields **********************************************************

    public void clearfields() {
        // Only direct children that are EditText are cleared; EditTexts nested deeper in either
        // layout are not visited.
        ViewGroup groupSc = (ViewGroup) findViewById(R.id.Scroll);

        for (int i = 0, count = groupSc.getChildCount(); i < count; ++i) {
            View view = groupSc.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
        }

        ViewGroup groupSn = (ViewGroup) findViewById(R.id.relativeLayout4);


        for (int i = 0, count = groupSn.getChildCount(); i < count; ++i) {
            View view = groupSn.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
        }

        // The TextViews are not EditText, so the loops above skip them and they are cleared one by
        // one.
        d1.setText("");
        d2.setText("");
        d3.setText("");
        d4.setText("");
        d5.setText("");
        d6.setText("");
        d7.setText("");
        d8.setText("");
        d9.setText("");
        d10.setText("");
        d11.setText("");
        d12.setText("");
        d13.setText("");
        d14.setText("");


    }

    //************************************************** SETDATA**********************************************************
    public void setData() {
        // Writes row Seedlingno - 1 of ring_number, column i from field r(i+1); a blank field
        // stores 0 rather than keeping the earlier value, and non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (r1.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][0] = Integer.parseInt(r1.getText().toString());
        } else {
            ring_number[Seedlingno - 1][0] = 0;
        }
        if (r2.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][1] = Integer.parseInt(r2.getText().toString());
        } else {
            ring_number[Seedlingno - 1][1] = 0;
        }
        if (r3.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][2] = Integer.parseInt(r3.getText().toString());
        } else {
            ring_number[Seedlingno - 1][2] = 0;
        }
        if (r4.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][3] = Integer.parseInt(r4.getText().toString());
        } else {
            ring_number[Seedlingno - 1][3] = 0;
        }
        if (r5.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][4] = Integer.parseInt(r5.getText().toString());
        } else {
            ring_number[Seedlingno - 1][4] = 0;
        }
        if (r6.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][5] = Integer.parseInt(r6.getText().toString());
        } else {
            ring_number[Seedlingno - 1][5] = 0;
        }
        if (r7.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][6] = Integer.parseInt(r7.getText().toString());
        } else {
            ring_number[Seedlingno - 1][6] = 0;
        }
        if (r8.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][7] = Integer.parseInt(r8.getText().toString());
        } else {
            ring_number[Seedlingno - 1][7] = 0;
        }
        if (r9.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][8] = Integer.parseInt(r9.getText().toString());
        } else {
            ring_number[Seedlingno - 1][8] = 0;
        }
        if (r10.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][9] = Integer.parseInt(r10.getText().toString());
        } else {
            ring_number[Seedlingno - 1][9] = 0;
        }
        if (r11.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][10] = Integer.parseInt(r11.getText().toString());
        } else {
            ring_number[Seedlingno - 1][10] = 0;
        }
        if (r12.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][11] = Integer.parseInt(r12.getText().toString());
        } else {
            ring_number[Seedlingno - 1][11] = 0;
        }
        if (r13.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][12] = Integer.parseInt(r13.getText().toString());
        } else {
            ring_number[Seedlingno - 1][12] = 0;
        }
        if (r14.getText().toString().trim().length() > 0) {
            ring_number[Seedlingno - 1][13] = Integer.parseInt(r14.getText().toString());
        } else {
            ring_number[Seedlingno - 1][13] = 0;
        }

        System.out.println(ring_number[Seedlingno - 1][0]);

    }
    //********************************************* end of SETDATA ********************************************************

    // *****************************************************  Age Compile *******************************************

    public void compile_age() {
        // setData runs first so the current seedling's row of ring_number reflects the fields on
        // screen.
        setData();
        for (int i = 0; i < 14; i++) {
            // The correction at position i is the ring count at position 0 minus the count at i.
            // Example: 12 rings at position 0 and 7 at position 3 give 5 at index 3; a blank
            // position, stored as 0, gives the full 12.
            age_correction[Seedlingno - 1][i] = ring_number[Seedlingno - 1][0] - ring_number[Seedlingno - 1][i];
            System.out.println(age_correction[Seedlingno - 1][i]);
        }
        d1.setText(String.valueOf(age_correction[Seedlingno - 1][0]));
        d2.setText(String.valueOf(age_correction[Seedlingno - 1][1]));
        d3.setText(String.valueOf(age_correction[Seedlingno - 1][2]));
        d4.setText(String.valueOf(age_correction[Seedlingno - 1][3]));
        d5.setText(String.valueOf(age_correction[Seedlingno - 1][4]));
        d6.setText(String.valueOf(age_correction[Seedlingno - 1][5]));
        d7.setText(String.valueOf(age_correction[Seedlingno - 1][6]));
        d8.setText(String.valueOf(age_correction[Seedlingno - 1][7]));
        d9.setText(String.valueOf(age_correction[Seedlingno - 1][8]));
        d10.setText(String.valueOf(age_correction[Seedlingno - 1][9]));
        d11.setText(String.valueOf(age_correction[Seedlingno - 1][10]));
        d12.setText(String.valueOf(age_correction[Seedlingno - 1][11]));
        d13.setText(String.valueOf(age_correction[Seedlingno - 1][12]));
        d14.setText(String.valueOf(age_correction[Seedlingno - 1][13]));
        check_compile = Boolean.TRUE;

    }

    //******************************************************** Determination of Coefficients for polynomial for Age Correction ********************************************
    public void detcoeff() {
        System.out.println("End Of Printing");
        // Each of the 14 positions gives one point of weight 1 with x the average correction and y
        // the height table entry, so the fit gives height in terms of correction; Conclude then
        // passes 137 and these coefficients to cubic.xvalue.
        ArrayList<WeightedObservedPoint> points = new ArrayList<WeightedObservedPoint>();

        //**** Getting Data *******************
        for (int l = 0; l < 14; l++) {
            System.out.println("Average age correction " + l + " is " + average_age_correction[l] + " height " + height[l]);
            WeightedObservedPoint point = new WeightedObservedPoint(1.0, average_age_correction[l], height[l]);
            points.add(point);
        }

        // coeffs is replaced on every Conclude; positions with no data still enter the fit as
        // points with x = 0.
        coeffs = fitter.fit(points);


    }

    //********************************************* END OF AGE Corrections ****************************

    //******************************** Volume per decade from the corrected diameters ************************************************************************************
    public void vol_calc() {
        double l, k, vol;
        int m = 0;
        System.out.println("volume check 0 at decade start");
        // Decade columns run from 1; the loop stops at the first whose breast-height diameter in
        // avg_decadal_dia2 is 0, leaving later volume entries as they were.
        for (int d = 1; d <= 15; d++) {
            vol = 0;
            m = 0;
            System.out.println("volume check 1 at decade " + d);
            if (avg_decadal_dia2[0][d] != 0) {
                System.out.println("volume check 2 at decade " + d);
                // m becomes the last row of the unbroken run of non-zero diameters from row 0 up
                // in this column; a gap ends the run.
                for (int s = 0; s <= 14; s++) {
                    if (avg_decadal_dia2[s][d] != 0) {
                        System.out.println("volume check 3 at decade " + d);
                        m = s;
                    } else
                        break;
                }

                if (m > 0) {
                    // k is 1.5 plus the distance above section m at which a straight line through
                    // sections m - 1 and m reaches zero diameter. Example: heights 4.24 and 7.24
                    // with diameters 20 and 4 give k = 1.5 - 4 * 3 / (4 - 20) = 2.25; diameters 10
                    // and 6 give 6.
                    k = 1.5 - ((avg_decadal_dia2[m][d] * (avg_decadal_dia2[m][0] - avg_decadal_dia2[m - 1][0])) / (avg_decadal_dia2[m][d] - avg_decadal_dia2[m - 1][d]));

                    // l is k clamped to 1.5 to 4.5, so the example with k = 6 gives 4.5. A
                    // diameter that grows at the top gives k below 1.5, and equal positive
                    // diameters give a float division to infinity and k of minus infinity; both
                    // end with l = 1.5.
                    if ((k <= 4.5) && (k >= 1.5)) {
                        l = k;
                        System.out.println("length of last section  at decade " + d + " is " + l);
                    } else if (k > 4.5) {
                        l = 4.5;
                        System.out.println("length of last section  at decade " + d + " is " + l);
                    } else {
                        l = 1.5;
                        System.out.println("length of last section  at decade " + d + " is " + l);
                    }
                    // Row 0 uses factor 0.00021509, rows between use 0.0002355, which is exactly 3
                    // × 3.14 × 0.25 × 0.0001, and top row m uses (l / 3) × 3.14 × 0.25 × 0.0001,
                    // each times the diameter squared.
                    for (int z = 0; z <= m; z++) {
                        System.out.println("volume check 4 at decade " + d);
                        if (z == 0) {
                            vol = vol + (0.00021509 * avg_decadal_dia2[z][d] * avg_decadal_dia2[z][d]);
                            System.out.println("volume check 5 at decade " + d);
                        } else if ((z > 0) && (z < m)) {
                            vol = vol + (0.0002355 * avg_decadal_dia2[z][d] * avg_decadal_dia2[z][d]);
                            System.out.println("volume check 6 at decade " + d);
                        } else if (z == m) {
                            vol = vol + ((l / 3) * 3.14 * 0.25 * 0.0001 * avg_decadal_dia2[z][d] * avg_decadal_dia2[z][d]);
                            System.out.println("volume check 7 at decade " + d);
                        }
                    }


                    volume[d - 1] = vol;
                } else if (m == 0) {
                    // With only the breast-height row present, the product by 0.0 makes the volume
                    // 0.
                    volume[d - 1] = 0.0 * avg_decadal_dia2[0][d] * avg_decadal_dia2[0][d];
                }
            }

            else
            {
                // Once one decade lacks a breast-height diameter, no later decade column is
                // visited.
                break;
            }


            System.out.println("@@@volume at decade " + d + " is " + vol);
        }
    }

    /**
     * Fits with the quadratic fitter the diameters of decade column i against the section heights
     * in column 0 of avg_decadal_dia, using rows from 0 up to the first zero diameter, and stores
     * the three coefficients in coeffs_stem[0][i]; regress evaluates them as c0·h² + c1·h + c2.
     */
    public void First_Correction(int i)
    {   double coeff[];
        MyFuncFitterQuad fitter = new MyFuncFitterQuad();
        ArrayList<WeightedObservedPoint> points = new ArrayList<WeightedObservedPoint>();
        for (int l=0;l<=14;l++)
        {

                if (avg_decadal_dia[l][i] != 0) {
                    WeightedObservedPoint point = new WeightedObservedPoint(1.0, avg_decadal_dia[l][0], avg_decadal_dia[l][i]);
                    points.add(point);
                }
                else
                    {
                        break;
                    }

        }
        coeff = fitter.fit(points);
        System.out.println(Arrays.toString(coeff));
        coeffs_stem[0][i][0] = coeff[0];
        coeffs_stem[0][i][1] = coeff[1];
        coeffs_stem[0][i][2] = coeff[2];
    }

    //****************************** Second Correction ***********************
    public void Second_Correction(int i)
    {
        MyFuncFitterSigmoidStem fitter = new MyFuncFitterSigmoidStem();
        ArrayList<WeightedObservedPoint> points = new ArrayList<WeightedObservedPoint>();
        // d is the last decade column in the unbroken run of non-zero breast-height diameters in
        // avg_decadal_dia1, found the same way as d1 in regress1.
        int d=0;
        for(int b=1;b<=15;b++)
        {
            if(avg_decadal_dia1[0][b]!=0)
            {
                d=b;
            }
            else
                break;

        }
        for (int l=1;l<=15;l++)
        {

            if (avg_decadal_dia1[i][l] != 0) {
                // Column l is placed at x = 10 × (d + 1 - l); with d = 5, column 5 sits at 10 and
                // column 1 at 50. regress1 evaluates column m at 10 × m, so its output column m
                // matches input column d + 1 - m, the same reversal regress applies.
                WeightedObservedPoint point = new WeightedObservedPoint(1.0, (d+1-l)*(10), avg_decadal_dia1[i][l]);
                points.add(point);
            }
             else
            {
                break;
            }


        }
        // The three coefficients go to coeffs_stem[1][i]; regress1 uses them as a × (1 -
        // e^(-b·x))^c.
        double[] coeff = fitter.fit(points);
        System.out.println(Arrays.toString(coeff));
        coeffs_stem[1][i][0] = coeff[0];
        coeffs_stem[1][i][1] = coeff[1];
        coeffs_stem[1][i][2] = coeff[2];
    }

    //*************************************** DBH over Bark *******************************************
    public void prepareDBHOBdata()
    {
       // Points come from bark rows with non-zero column 0, x from column 1 and y from column 2; a
       // zero row is skipped and the loop goes on.
       MyFuncFitter fitter = new MyFuncFitter();
      ArrayList<WeightedObservedPoint> points = new ArrayList<WeightedObservedPoint>();

        for(int i=0; i<9;i++)
        {
            if (barkdata[i][0]!=0)
            {
                WeightedObservedPoint point = new WeightedObservedPoint(1.0,  barkdata[i][1] , barkdata[i][2]);
                points.add(point);
            }
        }

        double[] coeff=fitter.fit(points);
        for (int d=1;d<=15;d++)
        {
            // Example: breast-height diameter 20 with coeff[0] = 0.05 and coeff[1] = 0.3 gives 20
            // + 1 + 0.3 = 21.3. Decades with a 0 diameter are skipped and keep their earlier
            // DBH_final value.
            if (avg_decadal_dia2[0][d]!=0)
            {
                // Over-bark DBH = d + (slope*d + intercept), using the breast-height row. Decade d
                // stands in column d and goes to DBH_final[d-1], as in vol_calc.
                DBH_final[d-1] = avg_decadal_dia2[0][d] + (coeff[0]*avg_decadal_dia2[0][d]) + coeff[1];
            }
        }
    }

    //*************************************************** Back Button Pressed **********************************************************
    @Override
    public void onBackPressed() {
        // Back leaves only after confirmation; No keeps the activity and all its data.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Seedling Analysis")
                .setMessage("Are you sure you want to go back? This will ERASE ALL THE DATA")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    //******************************* First Regression *************************************************
    public void regress()
    {
        // x counts trailing decade columns that skip the quadratic fit; p is reused as the last
        // non-zero index of a scan.
        int p=0,s=0,x=0,d=0;
        // d is the last decade column in the unbroken run of non-zero breast-height diameters; it
        // stays 0 when column 1 is empty, and then no column is fitted.
        for(int c=1;c<=15;c++)
        {
            if(avg_decadal_dia[0][c]!=0.0)
            {
                d=c;
            }
            else
            {
                break;
            }
        }

        // Walking back from decade d, each column whose non-zero run ends at row 3 or lower adds
        // one to x; the first column reaching row 4 stops the count. Example: rows 0 to 4 filled
        // gives p = 4 and stops; rows 0 to 3 gives p = 3 and counts.
        for(int t=d;t>0;t--)
        {
            p=0;
            for (s=0;s<=14;s++)
            {
                if (avg_decadal_dia[s][t]!=0.0)
                {
                    p = s;
                    System.out.println("value of p at loop no. "+(s+1)+ " is "+p);

                }
                else
                    {
                        break;
                    }
            }

            if (p>3)
            {
                break;
            }
            else
                {
                    x = x+1;
                    System.out.println("value of x  is "+ x );
                }
        }

        // The last x columns skip the fit and are copied unchanged, all 15 rows, into
        // avg_decadal_dia1.
        if (x>0)
        {
            for (int n=d;n>(d-x);n--)
            {
                for (int m=0;m<=14;m++)
                {
                    avg_decadal_dia1[m][n] = avg_decadal_dia[m][n];
                }
            }
        }

        //******************** Incorporating 4.24 m in age datasets ***********************************

        for (int m=0;m<=14;m++)
        {
            // Heights in avg_decadal_dia1 are rewritten on a fixed grid: row 0 becomes 1.37 and
            // row m becomes 4.24 + (m - 1) × 3, so rows 1 to 3 get 4.24, 7.24 and 10.24, up to the
            // first row whose input height is 0.
            if (avg_decadal_dia[m][0]!=0)
            {
                if (m==0)
                {
                    avg_decadal_dia1[0][0] = 1.37F;
                }
                else
                    {
                        avg_decadal_dia1[m][0] = (float) (4.24 + (m - 1) * 3);
                    }
            }
            else
                {
                    break;
                }
        }

        //*************************** First Correction ******************************************************

        for (int j=1;j<=d-x;j++)
        {
            // Columns 1 to d - x are each fitted on their own before any fit is evaluated below.
            First_Correction(j);
        }

        for (int n=1;n<=d-x;n++)
        {
            for (int m=0;m<=14;m++) {
                if (avg_decadal_dia[m][n] != 0) {
                    // The fit is evaluated at the input heights of avg_decadal_dia, not at the
                    // grid heights written above, and only where the input diameter is non-zero.
                    float k = ((float) coeffs_stem[0][n][0] * avg_decadal_dia[m][0] * avg_decadal_dia[m][0]) + ((float) coeffs_stem[0][n][1] * avg_decadal_dia[m][0]) + ((float) coeffs_stem[0][n][2]);
                    // A negative prediction is not stored, leaving the cell 0, which the later
                    // scans in this class treat as the end of data.
                    if (k>=0)
                    {
                         avg_decadal_dia1[m][n] = k;
                    }
                }
            }
        }

        for (int i=0;i<=14;i++)
        {
            for (int j=0;j<=15;j++)
            {
                System.out.println("value of avg_dec_dia1 at position " + i + " , "+ j + " is " + avg_decadal_dia1[i][j]);
            }

        }

        //******************** Reversing decadal diameters of short sections into avg_decadal_dia2 ***********************************

        for (int c=0;c<=14;c++)
        {
            // s1 is the last row in the unbroken run of grid heights in column 0 of
            // avg_decadal_dia1.
            if (avg_decadal_dia1[c][0]!=0)
            {
                s1 = c;
            }
            else
            {
                break;
            }
        }

        // From the top row down, each row whose non-zero run of decades ends at column 4 or lower
        // adds one to x1; the first row reaching column 5 stops the count.
        for (s=s1;s>=0;s--)
        {
            p=0;
            for (int t=1;t<=15;t++)
            {
                if (avg_decadal_dia1[s][t]!=0)
                {
                    p = t;
                    System.out.println("value of p at loop no. "+(t+1)+ " is "+p);
                }
                else
                {
                    break;
                }
            }

            if (p>4)
            {
                break;
            }
            else
            {
                x1 = x1+1;
                System.out.println("value of x1  is "+ x1 );
            }
        }

        // The top x1 rows are copied into avg_decadal_dia2 with their decade order reversed;
        // workers later overwrite the columns they compute for rows with a grid height.
        if (x1>0)
        {
            for (int n=s1;n>(s1-x1);n--)
            {
                // This local d1 hides the TextView field d1. It is the last non-zero decade in row
                // 0, searched over all 15 columns without stopping at gaps. Example: d1 = 5 puts
                // column 5 into column 1 and column 1 into column 5.
                int d1 = 0;
                for (int k=1;k<=15;k++)
                {
                    if (avg_decadal_dia1[0][k]!=0)
                    {
                        d1 = k;
                    }
                }
                for (int m=1;m<=d1;m++)
                {
                    avg_decadal_dia2[n][m] = avg_decadal_dia1[n][d1+1-m];
                }
            }
        }

        // The same height grid goes into column 0 of avg_decadal_dia2, which vol_calc reads as
        // section heights.
        for (int m=0;m<=14;m++)
        {
            if (avg_decadal_dia1[m][0]!=0)
            {
                if (m==0)
                {
                    avg_decadal_dia2[0][0] = 1.37F;
                }
                else
                {
                    avg_decadal_dia2[m][0] = (float) (4.24 + (m - 1) * 3);
                }
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Runs on a worker thread: fits row z through Second_Correction, then overwrites columns 1 to
     * d1 of row z in avg_decadal_dia2, including any reversed copy regress put there.
     */
    public void regress1(int z)
    {
        Second_Correction(z);
        int d1 = 0;
        double a, b, c, k;
                // d1 equals d in Second_Correction, since both stop at the first zero in row 0 of
                // avg_decadal_dia1.
                for (int g=1;g<=15;g++)
                {
                    if (avg_decadal_dia1[0][g]!=0)
                    {
                        d1 = g;
                    }
                    else
                    {
                        break;
                    }
                }
                for (int m=1;m<=d1;m++)
                {
                    if (avg_decadal_dia1[z][0]!=0)
                    {

                        a = coeffs_stem[1][z][0];
                        b = coeffs_stem[1][z][1];
                        c = coeffs_stem[1][z][2];
                        // Column m is evaluated at x = 10 × m. A negative or NaN result fails k >=
                        // 0 and leaves the cell as regress left it.
                        k = a * (Math.pow(( 1 - Math.exp(-b * (m * (10)))), c));
                        if (k >= 0) {
                            avg_decadal_dia2[z][m] = (float) k;

                        }
                    }
                }

        for (int j=0;j<=15;j++)
        {
            System.out.println("value of avg_dec_dia2 at position " + z + " , "+ j + " is " + avg_decadal_dia2[z][j]);
        }

    }

    /**
     * Carries one section row index; rows with no grid height are skipped, so their
     * avg_decadal_dia2 rows keep what regress wrote.
     */
    class MyThread extends Thread
    {

        int k;
        public MyThread(int i)
        {
           k = i;
        }
        @Override
        public void run()
        {
            if (avg_decadal_dia1[k][0]!=0)
            {
                regress1(k);
            }
        }

    }


}
