/*
 * Collects ring counts at fourteen fixed heights for up to ten seedlings and turns them into stump
 * age corrections for the trees passed in from the previous screen. Check Age and Submit both go
 * through readSeedlingno and then compile_age, which calls setData and fills row Seedlingno-1 of
 * ring_number and age_correction. Conclude averages those corrections per height, fits a curve
 * with detcoeff and evaluates it at each tree's stump height to get final_age_correction. It then
 * builds average_data_with_age_correction, writes a sheet with writeexcelFile and passes the array
 * on to TaperData. coeffs must be set by detcoeff before writeexcelFile runs, because every curve
 * value in the sheet is computed from it.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**<h1>Seedling data collection Class</h1>
 *<p>This class takes input for each seedling and shows age correction for each stump</p>
 *<p>Each Seedling takes input of ring numbers at fixed heights, after which age correction</p>
 * corresponding to each height is shown
 *<p>Writes the data to the excel file named by the Write_filename resource</p>
 * @see com.example.sarita.mensurationtool11.TaperData
 */

public class SeedlingData extends AppCompatActivity {
    /**
     * d1 to d14 display the fourteen age corrections of the current seedling; dN shows index N-1
     * of its age_correction row.
     */
    TextView d1;
    TextView d2;
    TextView d3;
    TextView d4;
    TextView d5;
    TextView d6;
    TextView d7;
    TextView d8;
    TextView d9;
    TextView d10;
    TextView d11;
    TextView d12;
    TextView d13;
    TextView d14;
    /**
     * r1 to r14 are the ring count inputs; rN feeds column N-1 of ring_number and belongs to
     * height[N-1].
     */
    EditText r1;
    EditText r2;
    EditText r3;
    EditText r4;
    EditText r5;
    EditText r6;
    EditText r7;
    EditText r8;
    EditText r9;
    EditText r10;
    EditText r11;
    EditText r12;
    EditText r13;
    EditText r14;
    Button submit;
    EditText seedlingno;
    /**
     * The seedling number as the user entered it, 1 to 10; it is always used as Seedlingno-1 to
     * pick a row of ring_number and age_correction.
     */
    int Seedlingno=1;
    /**
     * Incremented on each confirmed Submit.
     */
    int no_of_seedlings=0;

    Button loadData;
    Button check_age;
    Button conclude_seedling;
    double[] coeffs;
    /**
     * True once compile_age has filled the current seedling's row; Submit skips recompiling while
     * it is true, and the Yes branch of Submit sets it back to false.
     */
    boolean check_compile=Boolean.FALSE;
    MyFuncFitterCubic fitter;
    MyFuncCubic cubic;
    /**
     * The fourteen measuring heights, in cm as the sheet headings state, in the same order as r1
     * to r14; they become the y values of the fitted points in detcoeff.
     */
    double[] height = new double[]{0.0,10.0,20.0,30.0,40.0,50.0,60.0,70.0,80.0,100.0,120.0,140.0,160.0, 180.0};

    /**
     * One row per seedling (10) and one column per height (14); a row stays all zeros until that
     * seedling number is compiled.
     */
    int[][] ring_number=new int[10][14];
    /**
     * Same shape as ring_number; column 0 is always 0 because each row is its first ring count
     * minus itself.
     */
    int[][] age_correction=new int[10][14];
    /**
     * Per-height mean over seedlings, filled by Conclude and used as the x values of the fit.
     */
    float[] average_age_correction=new float[14];
    /**
     * One stump age correction per tree, the curve value at that tree's stump height.
     */
    public double[] final_age_correction=new double[10];


    /**
     * Columns 0 to 26 are copied unchanged from the incoming tree array and column 27 holds the
     * stump age correction, so the next activity gets the tree data plus one extra column.
     */
    float[][] average_data_with_age_correction=new float[10][28];

    /**
     * Creates the cubic fitter and the cubic function used to generate age values corresponding to
     * incremental height values
     */
    public SeedlingData(){

        fitter=new MyFuncFitterCubic();
        cubic=new MyFuncCubic();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seedling_data);

        // The previous activity must supply a float[][] under "Array" with at least 10 rows and 27
        // columns, because Conclude reads column 25 and copies columns 0 to 26 of each row.
        Bundle tree_data= getIntent().getExtras();
        float[][] average=(float[][])tree_data.getSerializable("Array");
        for(int tree_no=0;tree_no<10;tree_no++){
            // A tree whose first value is 0 is treated as empty and its values are not printed.
            if(average[tree_no][0]!=0) {
                for (int i = 0; i < 25; i++) {
                    System.out.println("Seedlingdata: Decadal diameter for Tree No: " + (tree_no+1)+ " at decade " +(i+1)+" is "+                average[tree_no][i]);
                }
            }
        }

        submit=(Button)findViewById(R.id.submit);
        loadData=(Button)findViewById(R.id.loadData);
        check_age=(Button)findViewById(R.id.checkage);
        conclude_seedling=(Button)findViewById(R.id.conclude_seedling);
        seedlingno=(EditText)findViewById(R.id.seedlingno);
        r1=(EditText)findViewById(R.id.slr1);
        r2=(EditText)findViewById(R.id.slr2);
        r3=(EditText)findViewById(R.id.slr3);
        r4=(EditText)findViewById(R.id.slr4);
        r5=(EditText)findViewById(R.id.slr5);
        r6=(EditText)findViewById(R.id.slr6);
        r7=(EditText)findViewById(R.id.slr7);
        r8=(EditText)findViewById(R.id.slr8);
        r9=(EditText)findViewById(R.id.slr9);
        r10=(EditText)findViewById(R.id.slr10);
        r11=(EditText)findViewById(R.id.slr11);
        r12=(EditText)findViewById(R.id.slr12);
        r13=(EditText)findViewById(R.id.slr13);
        r14=(EditText)findViewById(R.id.slr14);



        d1=(TextView)findViewById(R.id.sld1);
        d2=(TextView)findViewById(R.id.sld2);
        d3=(TextView)findViewById(R.id.sld3);
        d4=(TextView)findViewById(R.id.sld4);
        d5=(TextView)findViewById(R.id.sld5);
        d6=(TextView)findViewById(R.id.sld6);
        d7=(TextView)findViewById(R.id.sld7);
        d8=(TextView)findViewById(R.id.sld8);
        d9=(TextView)findViewById(R.id.sld9);
        d10=(TextView)findViewById(R.id.sld10);
        d11=(TextView)findViewById(R.id.sld11);
        d12=(TextView)findViewById(R.id.sld12);
        d13=(TextView)findViewById(R.id.sld13);
        d14=(TextView)findViewById(R.id.sld14);

        submit.setOnClickListener(new View.OnClickListener(){
            public void onClick(final View v) {
                // readSeedlingno validates the number before anything touches the arrays, so a bad
                // number never becomes a negative or out-of-range row index.
                if (readSeedlingno()) {
                    // If Check Age already ran for this seedling, the fields are not read again
                    // here, so any edits made after Check Age are not stored. The values are
                    // stored before the dialog appears, so pressing No does not undo them.
                    if(!check_compile){
                        compile_age();
                    }
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(v.getContext());
                    builder1.setTitle("Submitting Seedling Data");
                    builder1.setMessage("Are you sure you want to submit data for current Seedling?");
                    builder1.setCancelable(true);
                    builder1.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    no_of_seedlings++;
                                    // the next seedling has to be compiled again
                                    check_compile=Boolean.FALSE;
                                    clearfields();
                                    Toast.makeText(getApplicationContext(), "Data Submitted", Toast.LENGTH_SHORT).show();
                                    seedlingno.requestFocus();
                                    dialog.cancel();
                                }
                    });
                    builder1.setNegativeButton("No", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }
        });
        // Check Age always recompiles, so the user can correct fields and press it again to
        // overwrite the current seedling's row.
        check_age.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (readSeedlingno()) {
                    compile_age();
                }
            }
        });


        /*
         * Calculating the average corrections corresponding to each height and then fitting those to a curve form
         * Using the curve coefficients to generate age corrections for each stump
         * Here Relative Stump height is the height at which diameter has been taken from the tree
         * Stump Age Correction is the correction corresponding to the stump height
         * Age Correction for the stump is the one corresponding to the Breast Height or 137
         */
        conclude_seedling.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(v.getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Submitting Seedling Data")
                        .setMessage("Are you sure you want to Conclude SEEDLING ANALYSIS for STUMP?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                    // Height 0 is the reference point, so its average is fixed at
                                    // 0 and the loop starts at index 1.
                                    average_age_correction[0]=0;
                                    for(int i=1;i<14;i++){
                                        float sum;
                                        int k=0;
                                        sum=0;
                                        // Only nonzero corrections are averaged, so seedlings that
                                        // were never entered do not pull the mean down; e.g.
                                        // corrections 4 and 6 from two seedlings at one height
                                        // with the other eight rows zero give (4+6)/2 = 5.
                                        // Negative corrections are nonzero and are counted.
                                        for(int j=0;j<10;j++){
                                            if(age_correction[j][i]!=0){
                                                sum+=age_correction[j][i];
                                                k++;
                                            }
                                        }
                                        // When no seedling has a nonzero correction at this
                                        // height, k stays 0 and the average is set to 0 instead of
                                        // dividing by zero.
                                        if(k==0){
                                            average_age_correction[i]=0;

                                        }else
                                            average_age_correction[i]=sum/k;

                                    }
                                    //call the function to do the fit and get the coefficients
                                    detcoeff();

                                    // Runs for all ten rows, whether or not a tree was entered; a
                                    // row with stump height 0 gets the curve value at height 0.
                                    for(int i=0;i<10;i++){
                                        // Column 25 of each incoming row is read as that tree's
                                        // stump height.
                                        double stump_ht = average[i][25];
                                        final_age_correction[i]=cubic.xvalue(stump_ht, coeffs);
                                    }

                                    // Copies column by column into the activity's own array so
                                    // that column 27 can be added without writing into the
                                    // incoming array.
                                    for(int i=0;i<10;i++) {
                                        for (int j=0;j<27;j++) {
                                            average_data_with_age_correction[i][j] = average[i][j];
                                            System.out.println("Updated Array with Age Correction for tree no"+i+"and decade "+j+" is "+average_data_with_age_correction[i][j]);
                                        }
                                    }
                                    //Stump_Age_Correction
                                    for(int i=0;i<10;i++) {
                                            // Narrowed to float because the array passed on to
                                            // TaperData is float[][].
                                            average_data_with_age_correction[i][27] = (float)final_age_correction[i];
                                    }




                                    //Write data to excel file
                                    writeexcelFile();

                                    // The combined array is handed over under the same "Array" key
                                    // this activity reads its own input from.
                                    Intent switch2 =new Intent(v.getContext(),TaperData.class);

                                    Bundle b= new Bundle();
                                    b.putSerializable("Array",average_data_with_age_correction);
                                    switch2.putExtras(b);
                                    SeedlingData.this.startActivityForResult(switch2,0);
                                }
                        })
                        .setNegativeButton("No", null).show();
            }
        });
    }

    /**
     * Reads the seedling number field into Seedlingno, for Submit and Check Age alike.
     * Returns false, with a toast, when the field is empty or the number is outside 1 to 10.
     */
    boolean readSeedlingno(){
        // An empty or blank field is rejected here before parsing; the message and the false
        // return let both callers skip their work.
        if (seedlingno.getText().toString().trim().length()>0) {
            Seedlingno = Integer.parseInt(seedlingno.getText().toString());
            // The 1 to 10 range matches the ten rows of ring_number and age_correction, so
            // Seedlingno-1 is always a valid index when this returns true.
            if(Seedlingno>=1 && Seedlingno<=10) {
                return true;
            }
            Toast.makeText(getApplicationContext(), "Please Enter value of Seedling No between 1 to 10", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getApplicationContext(), "Please Enter Seedling No.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Clears all the filled data
     * <p>To make collection of new data easy the text inputs clears themselves after data is submitted</p>
     */
    public void clearfields(){
        // Only the direct children of these two layouts are cleared; an EditText nested one level
        // deeper inside them is left as it is.
        ViewGroup group = (ViewGroup) findViewById(R.id.Scroll);
        for (int index = 0, count = group.getChildCount(); index < count; ++index) {
            View view = group.getChildAt(index);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
        }
        ViewGroup group1 = (ViewGroup) findViewById(R.id.relativeLayout4);
        for (int index = 0, count = group1.getChildCount(); index < count; ++index) {
            View view = group1.getChildAt(index);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
        }
        // The computed corrections are cleared too, so values from the previous seedling are not
        // shown next to the new inputs.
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

    /**
     * Takes input from predefined text fields, makes integer variable of them and puts them into the ring number array
     */
    public void setData(){
        // A blank field is stored as 0, which overwrites any earlier value for that height in this
        // seedling's row.
        if(r1.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][0] = Integer.parseInt(r1.getText().toString());
        }else
            ring_number[Seedlingno-1][0]=0;
        if(r2.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][1] = Integer.parseInt(r2.getText().toString());
        }else
            ring_number[Seedlingno-1][1]=0;
        if(r3.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][2] = Integer.parseInt(r3.getText().toString());
        }else
            ring_number[Seedlingno-1][2]=0;
        if(r4.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][3] = Integer.parseInt(r4.getText().toString());
        }else
            ring_number[Seedlingno-1][3]=0;
        if(r5.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][4] = Integer.parseInt(r5.getText().toString());
        }else
            ring_number[Seedlingno-1][4]=0;
        if(r6.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][5] = Integer.parseInt(r6.getText().toString());
        }else
            ring_number[Seedlingno-1][5]=0;
        if(r7.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][6] = Integer.parseInt(r7.getText().toString());
        }else
            ring_number[Seedlingno-1][6]=0;
        if(r8.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][7] = Integer.parseInt(r8.getText().toString());
        }else
            ring_number[Seedlingno-1][7]=0;
        if(r9.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][8] = Integer.parseInt(r9.getText().toString());
        }else
            ring_number[Seedlingno-1][8]=0;
        if(r10.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][9] = Integer.parseInt(r10.getText().toString());
        }else
            ring_number[Seedlingno-1][9]=0;
        if(r11.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][10] = Integer.parseInt(r11.getText().toString());
        }else
            ring_number[Seedlingno-1][10]=0;
        if(r12.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][11] = Integer.parseInt(r12.getText().toString());
        }else
            ring_number[Seedlingno-1][11]=0;
        if(r13.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][12] = Integer.parseInt(r13.getText().toString());
        }
        else
            ring_number[Seedlingno-1][12]=0;

        if(r14.getText().toString().trim().length()>0) {
            ring_number[Seedlingno-1][13] = Integer.parseInt(r14.getText().toString());
        }
    else
        ring_number[Seedlingno-1][13]=0;

        System.out.println(ring_number[Seedlingno-1][0]);
    }

    /**
     * Here age correction corresponding to each stump height or the height at which the diameter is measured is done
     * by a simple method of subtraction of relative ring number from BH ring number
     */
    public void compile_age(){
        // setData must run first so that the subtraction below uses the current contents of the
        // fields.
        setData();
        for(int i=0;i<14;i++){
            // Each correction is the ring count at the first height minus the count at height i;
            // e.g. 25 rings at 0 cm and 20 at 40 cm give a correction of 5 at index 4. A blank
            // field counts as 0 rings, so its correction equals the first ring count itself.
            age_correction[Seedlingno-1][i]=ring_number[Seedlingno-1][0]-ring_number[Seedlingno-1][i];
            System.out.println(age_correction[Seedlingno-1][i]);
        }
        d1.setText(String.valueOf(age_correction[Seedlingno-1][0]));
        d2.setText(String.valueOf(age_correction[Seedlingno-1][1]));
        d3.setText(String.valueOf(age_correction[Seedlingno-1][2]));
        d4.setText(String.valueOf(age_correction[Seedlingno-1][3]));
        d5.setText(String.valueOf(age_correction[Seedlingno-1][4]));
        d6.setText(String.valueOf(age_correction[Seedlingno-1][5]));
        d7.setText(String.valueOf(age_correction[Seedlingno-1][6]));
        d8.setText(String.valueOf(age_correction[Seedlingno-1][7]));
        d9.setText(String.valueOf(age_correction[Seedlingno-1][8]));
        d10.setText(String.valueOf(age_correction[Seedlingno-1][9]));
        d11.setText(String.valueOf(age_correction[Seedlingno-1][10]));
        d12.setText(String.valueOf(age_correction[Seedlingno-1][11]));
        d13.setText(String.valueOf(age_correction[Seedlingno-1][12]));
        d14.setText(String.valueOf(age_correction[Seedlingno-1][13]));
        // Marks the row as filled so that Submit does not read the fields a second time.
        check_compile=Boolean.TRUE;
    }

    /**
     * For getting the curve equation after fitting Age correction values with Stump Height values
     * It firstly takes the heights 0 to 180 and adds corresponding it age to the list of Points
     * MyFuncFitterCubic gives the coefficients that can be used to generate age values for incremental height
     */
    public void detcoeff(){
        System.out.println("End Of Printing");

            // Collect data.
            ArrayList<WeightedObservedPoint> points = new ArrayList<>();
            // All fourteen heights are added, including those whose average is 0, each with weight
            // 1.0.
            for(int l=0;l<14;l++) {
                System.out.println("Average age correction "+ l +" is " + average_age_correction[l]+" height "+height[l]);
                    // The average age correction is the x value and the height is the y value, so
                    // the fit models height as a function of age correction, as the equation row
                    // of the sheet states.
                    WeightedObservedPoint point = new WeightedObservedPoint(1.0, average_age_correction[l], height[l]);
                    points.add(point);
            }
            // coeffs is replaced on each call; writeexcelFile and the stump loop in Conclude both
            // read it afterwards.
            coeffs = fitter.fit(points);
    }

    /**
     * Writes the values of age correction for a Seedling Stump to the excel file named by the Write_filename resource
     * Here Apache POI is used to add a sheet to the workbook and write the cells
     */
    public void writeexcelFile(){
        String root= Environment.getExternalStorageDirectory().toString();
        // The workbook sits in a Mensuration folder under the external storage root; mkdirs does
        // nothing when the folder already exists.
        File path = new File(root+"/Mensuration");
        path.mkdirs();



        // The file is opened for reading first, so it must already exist as an .xls workbook. If
        // it is missing, the IOException is caught below, nothing is written and a toast says so.
        File file =new File(path,getString(R.string.Write_filename));
        FileInputStream fip = null;
        Workbook wb;

        try {
            fip = new FileInputStream(file);
            // The existing workbook is loaded as HSSF, so the file must be in the older .xls
            // format; other sheets already in it are kept and written back.
            wb = new HSSFWorkbook(fip);
            // The heading style is lime filled with thick black borders on all sides, and the
            // content style below has the same borders without the fill or top border.
            HSSFCellStyle heading_style=(HSSFCellStyle)wb.createCellStyle();
            heading_style.setFillForegroundColor(IndexedColors.LIME.getIndex());
            heading_style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            heading_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            heading_style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            heading_style.setBorderBottom(HSSFCellStyle.BORDER_THICK);
            heading_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
            heading_style.setBorderTop(HSSFCellStyle.BORDER_THICK);
            heading_style.setTopBorderColor(IndexedColors.BLACK.getIndex());
            heading_style.setBorderLeft(HSSFCellStyle.BORDER_THICK);
            heading_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
            heading_style.setBorderRight(HSSFCellStyle.BORDER_THICK);
            heading_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

            HSSFCellStyle content_style=(HSSFCellStyle)wb.createCellStyle();
            content_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            content_style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            content_style.setBorderBottom(HSSFCellStyle.BORDER_THICK);
            content_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
            content_style.setBorderLeft(HSSFCellStyle.BORDER_THICK);
            content_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
            content_style.setBorderRight(HSSFCellStyle.BORDER_THICK);
            content_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

            // createSheet fails if the workbook already has a sheet named "SeedlingData", so
            // concluding again replaces the sheet of the earlier conclude.
            if (wb.getSheetIndex("SeedlingData") >= 0)
                wb.removeSheetAt(wb.getSheetIndex("SeedlingData"));
            Sheet sheet = wb.createSheet("SeedlingData");

            // For row 0
            HSSFRow heading_row = (HSSFRow)sheet.createRow(0);
                // A1:B1 and G1:I1 span the two headings of row 0, and A14:E14 spans the equation
                // text written in row 13.
                sheet.addMergedRegion(CellRangeAddress.valueOf("A1:B1"));
                sheet.addMergedRegion(CellRangeAddress.valueOf("G1:I1"));
                sheet.addMergedRegion(CellRangeAddress.valueOf("A14:E14"));

            HSSFCell Seedling_data = heading_row.createCell(0);
            Seedling_data.setCellStyle(heading_style);
            Seedling_data.setCellValue("Seedling data");

            HSSFCell Correction =heading_row.createCell(6);
            Correction.setCellStyle(heading_style);
            Correction.setCellValue("Stump Age Corrections");

            // For row 1

            HSSFRow sub_heading_row = (HSSFRow)sheet.createRow(1);
                HSSFCell Height = sub_heading_row.createCell(0);
                Height.setCellStyle(heading_style);
                Height.setCellValue("Height (cm)");

                HSSFCell Age = sub_heading_row.createCell(1);
                Age.setCellStyle(heading_style);
                Age.setCellValue("Age Correction (years)");

                HSSFCell Stump_No =sub_heading_row.createCell(6);
                Stump_No.setCellStyle(heading_style);
                Stump_No.setCellValue("Stump No.");

                HSSFCell Stump_ht =sub_heading_row.createCell(7);
                Stump_ht.setCellStyle(heading_style);
                Stump_ht.setCellValue("Stump height(cm)");

                HSSFCell Stump_age_correction =sub_heading_row.createCell(8);
                Stump_age_correction.setCellStyle(heading_style);
                Stump_age_correction.setCellValue("Stump Correction (years)");

            // Creating cells too write data from row 3 onwards
            for(int i=0;i<10;i++){
                // Rows 3 to 12 of the sheet (indices 2 to 11) hold one table row per tree index.
                HSSFRow content_row = (HSSFRow)sheet.createRow(i+2);

                    // The table heights run from 20 to 200 cm in steps of 20; e.g. i = 6 gives 140
                    // cm.
                    int Stump_ht_int = (i + 1) * 20;

                        HSSFCell Stump_ht_val = content_row.createCell(0);
                        Stump_ht_val.setCellStyle(content_style);
                        Stump_ht_val.setCellValue(Stump_ht_int);
                        HSSFCell Age_val = content_row.createCell(1);
                        Age_val.setCellStyle(content_style);
                        // The age for each table height comes from the same curve and coeffs that
                        // produced the stump corrections.
                        Age_val.setCellValue(cubic.xvalue(Stump_ht_int, coeffs));
                        HSSFCell S_No = content_row.createCell(6);
                        S_No.setCellStyle(content_style);
                        S_No.setCellValue(i+1);
                    // The stump height and stump correction are written only for trees with a
                    // nonzero stump height, so rows of empty trees show just their number.
                    if(average_data_with_age_correction[i][25]!=0) {
                        HSSFCell Stump_height = content_row.createCell(7);
                        Stump_height.setCellStyle(content_style);
                        Stump_height.setCellValue(average_data_with_age_correction[i][25]);
                        HSSFCell Stump_Age_Correction_val =content_row.createCell(8);
                        Stump_Age_Correction_val.setCellStyle(content_style);
                        Stump_Age_Correction_val.setCellValue(average_data_with_age_correction[i][27]);
                    }

            }

            //Equation
            HSSFRow equation = (HSSFRow)sheet.createRow(13);
            HSSFCell equation_cell = equation.createCell(0);
            equation_cell.setCellStyle(content_style);
            equation_cell.setCellValue("Approximate Equation used is Height = a * (Age)^3");

            //Coefficient of the curve equation
            HSSFRow parameter_row = (HSSFRow)sheet.createRow(14);
            // Only coeffs[0] is written, labelled as the parameter a of the equation in the row
            // above.
            HSSFCell parameter = parameter_row.createCell(0);
            parameter.setCellStyle(content_style);
            parameter.setCellValue("Parameter (a)");
            HSSFCell parameter_val = parameter_row.createCell(1);
            parameter_val.setCellStyle(content_style);
            parameter_val.setCellValue(coeffs[0]);

            //The breast height age correction
            HSSFRow BH_age_correction = (HSSFRow)sheet.createRow(16);
            HSSFCell BH_age=BH_age_correction.createCell(0);
            BH_age.setCellStyle(content_style);
            BH_age.setCellValue("BH Age Correction");

            HSSFCell BH_age_correction_val=BH_age_correction.createCell(1);
            BH_age_correction_val.setCellStyle(content_style);
            // 137 cm is the breast height, so this cell gives the correction at breast height from
            // the same curve.
            BH_age_correction_val.setCellValue(cubic.xvalue(137, coeffs));

            FileOutputStream fo = null;
            try {
                // The same file that was read above is now overwritten with the whole workbook,
                // including the new sheet.
                fo = new FileOutputStream(file);
                wb.write(fo);
                Log.w("FileUtils", "Writing file" + file);
            } catch (IOException e) {
                Log.w("FileUtils", "Error writing " + file, e);
                Toast.makeText(getApplicationContext(), "Error writing " + file, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
                Toast.makeText(getApplicationContext(), "Error writing " + file, Toast.LENGTH_LONG).show();
            } finally {
                // flush and close failures are swallowed so that they cannot hide the outcome
                // already logged and shown above.
                try {
                    if (null != fo) {
                        fo.flush();
                        fo.close();
                    }
                } catch (Exception ex) {
                }
            }

        } catch (IOException e) {
            // An error while opening or parsing the existing workbook ends the method's write
            // here; nothing is saved and a toast reports the file.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error reading " + file, Toast.LENGTH_LONG).show();
        }

        // The media scan runs whether or not the write succeeded, so the system indexes the file
        // at its current state.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);

    }

    /***
     * the function is called when this current activity is closed
     * the user is asked for confirmation
     * if yes is pressed the current activity is finished, else the dialog is dismissed
     */

    @Override
    public void onBackPressed() {
    //Display alert message when back button has been pressed
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Closing Seedling Analysis")
                        .setMessage("Are you sure you want to go back? This will ERASE ALL THE DATA")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Finishing drops all seedling data, which is held only in this
                                // activity's fields and was never saved anywhere else.
                                SeedlingData.this.finish();
                        }
            })
            .setNegativeButton("No", null)
        .show();
    }
}
