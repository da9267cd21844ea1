/*
 * Fits three growth curves of the form a * (1 - e^(-b * age))^c to stem data passed in the
 * launching intent, plots them on demand and exports the volume and DBH results to a spreadsheet.
 * onCreate reads the extras, runs the three fits, fills fixed 30-row tables, writes the workbook
 * and then wires buttons that each clear the plot and show one table as a series. The fit methods
 * share state with the export and the plot buttons through fields: regressVol and regressDBH fill
 * the coefficient arrays and the final_Vol and final_DBH tables that writeexcelFile and the
 * buttons read later. Two nested label renderers style the axis labels.
 */
package com.example.sarita.mensurationtool11;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class Stem_Graph extends AppCompatActivity {

    Button ageheight, agedbhob, agevolume, clear_stem, home;
    public XYPlot plot,plot1;
    /**
     * Holds the age-height coefficients returned by regressAge. The initial array is replaced by
     * the fit result, so its length is whatever the fitter returns, and only indexes 0 to 2 are
     * read.
     */
    double[] coeff_for_age_sigmoid = new double[3];

    /**
     * Years added to each sample age (10, 20, ...) before the volume and DBH fits. It shifts only
     * the fitted x values, not the ages at which the curves are later evaluated, plotted or
     * exported.
     */
    double ageCorrection;

    /**
     * Each table has 30 rows of [age, value]. final_agedata holds ages 0 to 290, while final_Vol
     * and final_DBH hold ages 10 to 300, or a (0, 0) row where the curve value was not positive.
     */
    double[][] final_agedata=new double[30][2];
    double[][] final_Vol=new double[30][2];
    double[][] final_DBH=new double[30][2];

    /**
     * Fitted a, b and c for volume and DBH, copied out of the fitter results so writeexcelFile can
     * list them under the parameter headings.
     */
    double[] coeffs_vol = new double[3];
    double[] coeffs_DBH = new double[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stem_graph);
        ageheight = (Button) findViewById(R.id.ageheight);
        agedbhob = (Button) findViewById(R.id.agedbhob);
        // The age-volume button is looked up under the id clear, while clear_stem is the button
        // that empties the plot.
        agevolume = (Button) findViewById(R.id.clear);
        clear_stem = (Button) findViewById(R.id.clear_stem);

        home=(Button)findViewById(R.id.home);


        home.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(v.getContext(),HomeActivity.class);
                // Opens HomeActivity with request code 0. This activity is not finished here; only
                // the back dialog's Yes calls finish.
                startActivityForResult(intent1,0);
            }
        });

        plot = (XYPlot) findViewById(R.id.plot);
        //axis step subdivisions
        plot.setDomainStep(StepMode.SUBDIVIDE, 10);
        plot.setRangeStep(StepMode.SUBDIVIDE, 10);
//renderer
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.BOTTOM, new MyLineLabelRenderer());
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.LEFT, new MyLineLabelRenderer());

        //top and right axes show only even labels, in gray
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.RIGHT, new MySecondaryLabelRenderer());
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.TOP, new MySecondaryLabelRenderer());

        // The format changes only the label text. The even-value check in MySecondaryLabelRenderer
        // tests the raw value, so 12.6 is not drawn even though it would read 13.
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.TOP).setFormat(new DecimalFormat("0"));
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new DecimalFormat("0"));

        // create a dash effect for domain and range grid lines:
        DashPathEffect dashFx = new DashPathEffect(
                new float[]{PixelUtils.dpToPix(3), PixelUtils.dpToPix(3)}, 0);
        // The dash pattern is 3 dp on and 3 dp off, converted to pixels for the screen density.
        plot.getGraph().getDomainGridLinePaint().setPathEffect(dashFx);
        plot.getGraph().getRangeGridLinePaint().setPathEffect(dashFx);

//getting data

        Bundle extras=getIntent().getExtras();
        // Precondition: the extras and all four keys must be present. They are cast without
        // checks, and AgeCorrection is unboxed from Double, so a missing value throws a
        // NullPointerException at startup. agedata needs at least 15 rows of two columns, and
        // volume and DBHob need at least 15 entries, because the fits read indexes 0 to 14.
        double [][] agedata = (double[][]) extras.getSerializable("Age");
        double [] volume = (double[]) extras.getSerializable("Volume");
        double [] DBHob = (double[]) extras.getSerializable("DBHob");
        ageCorrection = (Double) extras.getSerializable("AgeCorrection");

        // writeexcelFile needs both coefficient arrays filled before it runs.
        regressVol(volume);
        regressDBH(DBHob);
        // Unlike the other two fits, regressAge returns its coefficients instead of storing them,
        // and they are used only for the plot, never exported.
        coeff_for_age_sigmoid = regressAge(agedata);

        for (int i = 0; i < 30 ; i++) {

            // Evaluates the age curve at ages 0, 10, ..., 290. At i = 0 the inner term is 1 - e^0
            // = 0, so with a positive c the first point has value 0.
            final_agedata[i][1] = coeff_for_age_sigmoid[0] * Math.pow((1 - Math.exp(-coeff_for_age_sigmoid[1] * (i*10))), coeff_for_age_sigmoid[2]);
            final_agedata[i][0]=i*10;
        }

        // Runs after all three fits, so the export sees filled tables and coefficients.
        writeexcelFile();
//formatters for the series
        final LineAndPointFormatter series1Format = new LineAndPointFormatter(this,R.xml.line_point_formatter);
        final LineAndPointFormatter series2Format = new LineAndPointFormatter(this,R.xml.line_point_formatter_red);
        final LineAndPointFormatter series3Format = new LineAndPointFormatter(this,R.xml.line_point_formatter_blue);

        //on buttons click show different series
        ageheight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a single series on the plot at a time. redraw makes the
                // change visible.
                plot.clear();
                plot.addSeries(generateSeriesAgeHeight(final_agedata), series3Format);
                plot.redraw();
            }
        });
        agevolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plot.clear();
                plot.addSeries(generateSeriesAgeVolume(final_Vol), series2Format);
                plot.redraw();
            }
        });
        agedbhob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plot.clear();
                plot.addSeries(generateSeriesAgeDBHob(final_DBH), series1Format);
                plot.redraw();
            }
        });
        clear_stem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plot.clear();
                plot.redraw();
            }
        });

    }

    /**
     * Copies the first 30 rows into parallel x and y lists, so the array must have at least 30
     * rows.
     */
    protected XYSeries generateSeriesAgeHeight(double[][] agedata) {
        List<Number> dataN = new ArrayList<>();
        List<Number> dataF = new ArrayList<>();

        for (int i = 0; i <30; i++) {
            dataN.add(agedata[i][0]);
            dataF.add(agedata[i][1]);
        }
        return new SimpleXYSeries(dataN, dataF, "Age v/s Height");
    }
    /**
     * A row zeroed by regressVol becomes a point at (0, 0) in this series, and the same holds for
     * DBH rows in the next method.
     */
    protected XYSeries generateSeriesAgeVolume(double[][] agevolume) {
        List<Number> dataN = new ArrayList<>();
        List<Number> dataF = new ArrayList<>();

        for (int i = 0; i <30; i++) {
            dataN.add(agevolume[i][0]);
            dataF.add(agevolume[i][1]);
        }
        return new SimpleXYSeries(dataN, dataF, "Age v/s Volume");
    }
    protected XYSeries generateSeriesAgeDBHob(double[][] DBHob) {
        List<Number> dataN = new ArrayList<>();
        List<Number> dataF = new ArrayList<>();

        for (int i = 0; i <30; i++) {
            dataN.add(DBHob[i][0]);
            dataF.add(DBHob[i][1]);
        }
        return new SimpleXYSeries(dataN, dataF, "Age v/s DBH(OB)");
    }

    /**
     * Builds one observation, with weight 1, for each of the first 15 rows whose column 0 is
     * non-zero. Column 1 is the x value and column 0 the y value. The fitter's coefficients are
     * returned unchanged.
     */
    public double[] regressAge(double[][]agedata) {
        MyFuncFitterSigmoidStem f = new MyFuncFitterSigmoidStem();
        ArrayList<WeightedObservedPoint> observations = new ArrayList<WeightedObservedPoint>();
        WeightedObservedPoint obs;
        for(int l = 0; l <=14; l++){
            if (agedata[l][0] != 0 ) {
                obs = new WeightedObservedPoint(1,agedata[l][1],agedata[l][0]);
                observations.add(obs); }
        }
        return f.fit(observations);
    }

    /**
     * Sample i is taken at age (i+1)*10 + ageCorrection; for i = 0 and an ageCorrection of 2 that
     * gives x = 12. A zero entry adds no observation, so the fit uses only measured samples.
     */
    public void regressVol(double[] volume) {
        MyFuncFitterSigmoidVol f = new MyFuncFitterSigmoidVol();
        ArrayList<WeightedObservedPoint> observations = new ArrayList<WeightedObservedPoint>();
        WeightedObservedPoint obs;
        for(int i = 0; i <=14; i++){
            if (volume[i] != 0 ) {
                obs = new WeightedObservedPoint(1,(i+1)*10+ageCorrection,volume[i]);
                observations.add(obs); }
        }

        double[] coeff = f.fit(observations);
        System.out.println(Arrays.toString(coeff));

        coeffs_vol[0] = coeff[0];
        coeffs_vol[1] = coeff[1];
        coeffs_vol[2] = coeff[2];
        // The curve is evaluated at ages 10 to 300 without ageCorrection. A non-positive result
        // fails k > 0, as does NaN (for example a negative base raised to a fractional c), and the
        // whole row becomes (0, 0).
        for(int j=0; j <30; j++) {
            final_Vol[j][0] = (j+1)*10;
            double k = coeffs_vol[0] * Math.pow((1 - Math.exp(-coeffs_vol[1] * final_Vol[j][0])), coeffs_vol[2]);
            if ( k> 0 ) {
                final_Vol[j][1] = k;
                final_Vol[j][0] = (j+1)*10; }
            else {
                final_Vol[j][1] = 0;
                final_Vol[j][0] = 0; }
        }
    }

    public void regressDBH(double[] DBHob) {
        MyFuncFitterSigmoidDBH f = new MyFuncFitterSigmoidDBH();
        ArrayList<WeightedObservedPoint> observations = new ArrayList<WeightedObservedPoint>();
        WeightedObservedPoint obs;
        for(int i = 0; i <=14; i++){
            if (DBHob[i] != 0 ) {
                // Uses the same sampling as regressVol: sample i sits at age (i+1)*10 +
                // ageCorrection, and zero entries add no observation.
                obs = new WeightedObservedPoint(1,(i+1)*10+ageCorrection,DBHob[i]);
                observations.add(obs); }
        }

        double[] coeff = f.fit(observations);
        System.out.println(Arrays.toString(coeff));

        coeffs_DBH[0] = coeff[0];
        coeffs_DBH[1] = coeff[1];
        coeffs_DBH[2] = coeff[2];

        for(int j=0; j <30; j++)
        {
            // DBH is evaluated at ages 10 to 300, like the volume, whatever the volume curve gives
            // there.
            double k = coeffs_DBH[0] * Math.pow((1 - Math.exp(-coeffs_DBH[1] * (j+1)*10)), coeffs_DBH[2]);
            // k must be strictly positive. Zero, negative values and NaN leave a (0, 0) row.
            if ( k>0 ) {
                final_DBH[j][0] = (j+1)*10;
                final_DBH[j][1] = k;
            }
            else {
                final_DBH[j][0] = 0;
                final_DBH[j][1] = 0;
            }
        }
    }
//renderers
    class MyLineLabelRenderer extends XYGraphWidget.LineLabelRenderer {
        /**
         * Draws the origin label with a red copy of the paint, so the paint passed in keeps its
         * color for the other labels.
         */
        @Override
        protected void drawLabel(Canvas canvas, String label, Paint paint, float x, float y, boolean isOrigin) {
            if (isOrigin) {
                Paint originPaint = new Paint(paint); // copy the original
                originPaint.setColor(Color.RED);      // make the origin label red
                super.drawLabel(canvas, label, originPaint, x, y, isOrigin);
            } else {
                super.drawLabel(canvas, label, paint, x, y, isOrigin);
            }
        }
    }

    /**
     * Overrides the style-based drawLabel rather than the string one in MyLineLabelRenderer. A
     * value that is not even draws nothing at all.
     */
    class MySecondaryLabelRenderer extends MyLineLabelRenderer {
        @Override
        public void drawLabel(Canvas canvas, XYGraphWidget.LineLabelStyle style,
                              Number val, float x, float y, boolean isOrigin) {


            // val % 2 == 0 holds for 4 and -2 but not for 3 or 2.5.
            if(val.doubleValue() % 2 == 0) {
                Paint p = style.getPaint();
                // The color is set on the paint the style returns. For the origin label the color
                // is left unchanged here.
                if(!isOrigin) p.setColor(Color.GRAY);

                super.drawLabel(canvas, style, val, x, y, isOrigin);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Yes finishes the activity. No has no listener and only closes the dialog, so the back
        // press itself does nothing more.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Graphs")
                .setMessage("Are you sure you want to go back? This will ERASE ALL THE DATA")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        finish();

                    }

                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Opens an existing .xls workbook in the Mensuration folder of external storage, replaces its
     * Stem Analysis sheet and writes the whole workbook back to the same file, so any other sheets
     * in it are kept.
     */
    public void writeexcelFile() {

        //write
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root+"/Mensuration");
        // The result of mkdirs is ignored. If the folder already exists it returns false and
        // nothing changes.
        myDir.mkdirs();
        String fileName =getString(R.string.Write_filename);
        File file = new File (myDir,fileName);


        try {
            // The workbook file must already exist. If it is absent, FileInputStream throws, the
            // outer catch logs it and tells the user, and nothing is written.
            FileInputStream fip = new FileInputStream(file);
            Workbook wb =new HSSFWorkbook(fip);

            // write style for headers
            HSSFCellStyle heading_style = (HSSFCellStyle) wb.createCellStyle();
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

            //write style for table data
            HSSFCellStyle content_style = (HSSFCellStyle) wb.createCellStyle();
            content_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            content_style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            content_style.setBorderBottom(HSSFCellStyle.BORDER_THICK);
            content_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
            content_style.setBorderLeft(HSSFCellStyle.BORDER_THICK);
            content_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
            content_style.setBorderRight(HSSFCellStyle.BORDER_THICK);
            content_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

            // createSheet fails if the workbook already has a sheet with this name, so a second
            // export into the same file replaces the sheet of the first.
            if (wb.getSheetIndex("Stem Analysis") >= 0)
                wb.removeSheetAt(wb.getSheetIndex("Stem Analysis"));
            Sheet sheet =wb.createSheet("Stem Analysis");

            HSSFRow heading_row=(HSSFRow) sheet.createRow(0);

            // Merged ranges use 1-based spreadsheet addresses. A34:H34 is zero-based row 33, where
            // the equation goes, and A35:C35 and G35:I35 cover the parameter headings in row 34.
            sheet.addMergedRegion(CellRangeAddress.valueOf("A1:B1"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("G1:H1"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("A34:H34"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("A35:C35"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("G35:I35"));

            //heading for age vs volume
            HSSFCell Volume_data = heading_row.createCell(0);
            Volume_data.setCellStyle(heading_style);
            Volume_data.setCellValue("Age vs Volume");

            //heading for age vs dbh
            HSSFCell DBH_data = heading_row.createCell(6);
            DBH_data.setCellStyle(heading_style);
            DBH_data.setCellValue("Age vs DBH(OB)");

            //subheading
            HSSFRow sub_heading_row=(HSSFRow) sheet.createRow(1);

            HSSFCell Age = sub_heading_row.createCell(0);
            Age.setCellStyle(heading_style);
            Age.setCellValue("Age (years)");


            HSSFCell Volume = sub_heading_row.createCell(1);
            Volume.setCellStyle(heading_style);
            Volume.setCellValue("Volume (cu.m)");

            HSSFCell Age_dbh = sub_heading_row.createCell(6);
            Age_dbh.setCellStyle(heading_style);
            Age_dbh.setCellValue("Age (years)");


            HSSFCell DBH = sub_heading_row.createCell(7);
            DBH.setCellStyle(heading_style);
            DBH.setCellValue("DBH (cm)");


            // Data rows start at index 2, below the two heading rows: i = 0 gives row 2
            // (spreadsheet row 3) with age 10, and i = 29 gives row 31 with age 300. The age is
            // recomputed here rather than read from the tables, so a zeroed row shows its age with
            // a value of 0. Row 32 stays empty.
            for (int i=0;i<30;i++) {

                HSSFRow content_row=(HSSFRow) sheet.createRow(i+2);
                int Age_int=(i+1)*10;

                HSSFCell Age_val = content_row.createCell(0);
                Age_val.setCellStyle(content_style);
                Age_val.setCellValue(Age_int);

                HSSFCell Volume_val = content_row.createCell(1);
                Volume_val.setCellStyle(content_style);
                Volume_val.setCellValue(final_Vol[i][1]);

                HSSFCell Age_dbh_val = content_row.createCell(6);
                Age_dbh_val.setCellStyle(content_style);
                Age_dbh_val.setCellValue(Age_int);

                HSSFCell DBH_val = content_row.createCell(7);
                DBH_val.setCellStyle(content_style);
                DBH_val.setCellValue(final_DBH[i][1]);
            }

            HSSFRow equation = (HSSFRow) sheet.createRow(33);

            HSSFCell vol_equation_cell = equation.createCell(0);
            vol_equation_cell.setCellStyle(heading_style);
            vol_equation_cell.setCellValue("Growth Equation: Vol / DBH = a * (1 - e^(-b * (Age))) ^ c");


            HSSFRow parameter_row = (HSSFRow) sheet.createRow(34);

            HSSFCell vol_parameter = parameter_row.createCell(0);
            vol_parameter.setCellStyle(heading_style);
            vol_parameter.setCellValue("Volume Parameters");

            HSSFCell dbh_parameter = parameter_row.createCell(6);
            dbh_parameter.setCellStyle(heading_style);
            dbh_parameter.setCellValue("DBH Parameters");

            HSSFRow parameter_list = (HSSFRow) sheet.createRow(35);

            //list for volume parameters
            HSSFCell vol_parameter_a = parameter_list.createCell(0);
            vol_parameter_a.setCellStyle(content_style);
            vol_parameter_a.setCellValue("a");

            HSSFCell vol_parameter_b = parameter_list.createCell(1);
            vol_parameter_b.setCellStyle(content_style);
            vol_parameter_b.setCellValue("b");

            HSSFCell vol_parameter_c = parameter_list.createCell(2);
            vol_parameter_c.setCellStyle(content_style);
            vol_parameter_c.setCellValue("c");

            //list for DBH parameters
            HSSFCell dbh_parameter_a = parameter_list.createCell(6);
            dbh_parameter_a.setCellStyle(content_style);
            dbh_parameter_a.setCellValue("a");

            HSSFCell dbh_parameter_b = parameter_list.createCell(7);
            dbh_parameter_b.setCellStyle(content_style);
            dbh_parameter_b.setCellValue("b");

            HSSFCell dbh_parameter_c = parameter_list.createCell(8);
            dbh_parameter_c.setCellStyle(content_style);
            dbh_parameter_c.setCellValue("c");

            HSSFRow parameter_val = (HSSFRow) sheet.createRow(36);

            //values of volume parameters
            HSSFCell vol_parameter_a_val = parameter_val.createCell(0);
            vol_parameter_a_val.setCellStyle(content_style);
            vol_parameter_a_val.setCellValue(coeffs_vol[0]);

            HSSFCell vol_parameter_b_val = parameter_val.createCell(1);
            vol_parameter_b_val.setCellStyle(content_style);
            vol_parameter_b_val.setCellValue(coeffs_vol[1]);

            HSSFCell vol_parameter_c_val = parameter_val.createCell(2);
            vol_parameter_c_val.setCellStyle(content_style);
            vol_parameter_c_val.setCellValue(coeffs_vol[2]);

            //value of DBH parameters
            HSSFCell dbh_parameter_a_val = parameter_val.createCell(6);
            dbh_parameter_a_val.setCellStyle(content_style);
            dbh_parameter_a_val.setCellValue(coeffs_DBH[0]);

            HSSFCell dbh_parameter_b_val = parameter_val.createCell(7);
            dbh_parameter_b_val.setCellStyle(content_style);
            dbh_parameter_b_val.setCellValue(coeffs_DBH[1]);

            HSSFCell dbh_parameter_c_val = parameter_val.createCell(8);
            dbh_parameter_c_val.setCellStyle(content_style);
            dbh_parameter_c_val.setCellValue(coeffs_DBH[2]);


            FileOutputStream output_file =null;

            //Write the workbook in file system
            try {
                // Opening the output truncates the file that was just read. This works only
                // because the HSSFWorkbook constructor has already loaded the whole workbook into
                // memory.
                output_file= new FileOutputStream(file);
                wb.write(output_file);
                Log.w("FileUtils", "Writing file" + file);
            } catch(IOException e) {
                Log.w("FileUtils", "Error writing " + file, e);
                Toast.makeText(getApplicationContext(), "Error writing " + file, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
                Toast.makeText(getApplicationContext(), "Error writing " + file, Toast.LENGTH_LONG).show();
            } finally {
                try {
                    if (null != output_file)
                        output_file.flush();
                    output_file.close();
                } catch (Exception ex) {

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error reading " + file, Toast.LENGTH_LONG).show();
        }


        // The media scan is given the written file.
        MediaScannerConnection.scanFile(Stem_Graph. this, new String[] {
                        file.toString() },
                null,
                null);

    }

}
