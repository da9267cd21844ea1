/*
 * Shows an androidplot XY chart whose contents change by button: one button plots 25 rows of a
 * two-column table passed in the launching intent, another draws three straight lines built from
 * six coefficients also passed in, a third empties the chart, and a fourth starts HomeActivity.
 * onCreate copies the table into the shared final_data array, and generateSeries reads that array
 * while regress overwrites it, so whichever ran last decides what the table button shows. Two
 * nested renderers draw the origin label in red and draw only even-valued labels on the top and
 * right edges.
 */
package com.example.sarita.mensurationtool11;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.fitting.WeightedObservedPoint;

public class TaperGr extends AppCompatActivity{

    Button tapergr;
    Button agedbhgr;
    Button seedlinggr;
    Button clear;
    /**
     * Holds the parameters returned by the fitter in regress; stays null until regress runs.
     */
    double[] coeffs;
    private XYPlot plot ;
    private XYPlot plot1;
    private XYPlot plot2;
    /**
     * Fixed 25-row, two-column table shared across button clicks: filled from the intent in
     * onCreate, overwritten by regress, read by generateSeries.
     */
    double[][] final_data = new double[25][2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taper_gr);


        tapergr = (Button) findViewById(R.id.tapergrtaper);
        seedlinggr = (Button) findViewById(R.id.clear);
        agedbhgr = (Button) findViewById(R.id.agedbhgrtaper);
        clear = (Button) findViewById(R.id.clear);

        plot = (XYPlot) findViewById(R.id.plot);
        // Splits each axis into 10 equal steps between its current bounds, so gridline spacing
        // follows the plotted data rather than a fixed increment.
        plot.setDomainStep(StepMode.SUBDIVIDE, 10);
        plot.setRangeStep(StepMode.SUBDIVIDE, 10);

        // custom label renderers; whole-number labels on the top and right edges
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.BOTTOM, new MyLineLabelRenderer());
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.LEFT, new MyLineLabelRenderer());
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.RIGHT, new MySecondaryLabelRenderer());
        plot.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.TOP, new MySecondaryLabelRenderer());
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.TOP).setFormat(new DecimalFormat("0"));
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new DecimalFormat("0"));

        // Dash pattern of 3dp drawn then a 3dp gap, converted to pixels so it looks the same at
        // every screen density.
        final DashPathEffect dashFx = new DashPathEffect(new float[]{PixelUtils.dpToPix(3), PixelUtils.dpToPix(3)}, 0);
        plot.getGraph().getDomainGridLinePaint().setPathEffect(dashFx);
        plot.getGraph().getRangeGridLinePaint().setPathEffect(dashFx);

        // Both extras must be present: getExtras returns null when the intent carries none, and
        // the casts fail if the stored values are not these array types.
        Bundle b = this.getIntent().getExtras();
        final double average[][] = (double[][]) b.getSerializable("DBH Array");
        final double taper_coeffs[] = (double[]) b.getSerializable("Taper Coeffs Array");

        // Copies exactly 25 rows, so the incoming array needs at least 25 rows of at least two
        // columns or this throws ArrayIndexOutOfBoundsException.
        for(int i = 0;i<25; i++){
            final_data[i][0] = average[i][0];
            final_data[i][1] = average[i][1];
        }

        LineAndPointFormatter series1Format = new LineAndPointFormatter(this, R.xml.line_point_formatter);
        LineAndPointFormatter series2Format = new LineAndPointFormatter(this, R.xml.line_point_formatter_red);
        LineAndPointFormatter series3Format = new LineAndPointFormatter(this, R.xml.line_point_formatter_blue);

        agedbhgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first removes whatever series an earlier click added, so the chart
                // shows only this one.
                plot.clear();
                plot.addSeries(generateSeries(final_data), series3Format);
                plot.redraw();


            }
        });

        tapergr.setOnClickListener (new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                plot.clear();
                // The three lines use coefficient pairs (0,1), (2,3) and (4,5), so taper_coeffs
                // must hold at least six values.
                plot.addSeries(generateTaperSeries15(taper_coeffs), series1Format);
                plot.addSeries(generateTaperSeries45(taper_coeffs), series2Format);
                plot.addSeries(generateTaperSeries75(taper_coeffs), series3Format);

                plot.redraw();

            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plot.clear();
                plot.redraw();
            }
        });
        Button home = (Button) findViewById (R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switch2 = new Intent (v.getContext(),HomeActivity.class);
                startActivityForResult(switch2, 0);
            }
        });
    }

    /**
     * Builds a 25-point line y = c0 * x + c1 for x = 5, 10, ..., 125; with c0 = 0.2 and c1 = 3 the
     * first point is (5, 4.0) and the last (125, 28.0).
     */
    protected XYSeries generateTaperSeries15(double[]taper_coeffs) {
        List<Number> xVals = new ArrayList<>();
        List<Number> yVals = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            xVals.add((i + 1) * 5);
            double y = taper_coeffs[0] * 5.0 * (i + 1) + taper_coeffs[1];
            yVals.add(y);
        }

        return new SimpleXYSeries(xVals, yVals, "15cm");


    }
    /**
     * Same 5-unit x grid as the 15cm series, with slope taper_coeffs[2] and intercept
     * taper_coeffs[3].
     */
    protected XYSeries generateTaperSeries45(double[]taper_coeffs) {
        List<Number> xVals = new ArrayList<Number>();

        List<Number> yVals = new ArrayList<Number>();
        for (int i = 0; i < 25; i++) {
            xVals.add((i + 1) * 5);
            double y = taper_coeffs[2] * 5.0 * (i + 1) + taper_coeffs[3];
            yVals.add(y);
        }

        return new SimpleXYSeries(xVals, yVals, "45cm");
    }
    /**
     * Same x grid again, with slope taper_coeffs[4] and intercept taper_coeffs[5].
     */
    protected XYSeries generateTaperSeries75(double[]taper_coeffs) {
        List<Number> xVals = new ArrayList<Number>();
        List<Number> yVals = new ArrayList<Number>();
        for (int i = 0; i < 25; i++) {
            xVals.add((i + 1) * 5);

            double y = taper_coeffs[4] * 5.0 * (i + 1) + taper_coeffs[5];
            yVals.add(y);
        }

        return new SimpleXYSeries(xVals, yVals, "75cm");
    }
    /**
     * Points are taken from the final_data field; column 1 is used as x and column 0 as y.
     */
    protected XYSeries generateSeries(double[][] agedbh) {

        List<Number> xVals = new ArrayList<Number>();

        List<Number> yVals = new ArrayList<Number>();

        for (int i = 0; i < 25; i++)

        {
            xVals.add(final_data[i][1]);
            yVals.add(final_data[i][0]);
        }

        System.out.println("AGE DBH is generating series");

        return new SimpleXYSeries(xVals, yVals, "Age v/s DBH(OB)");
    }
    /**
     * Fits the sigmoid model to the observed pairs, then replaces final_data with 25 values
     * sampled from the fitted model.
     */
    public void regress (double[][] average_tree) {

        MyFuncFitterSigmoid fitter = new MyFuncFitterSigmoid();
        MyFuncSigmoid sigmoid = new MyFuncSigmoid();
        ArrayList<WeightedObservedPoint> points = new ArrayList<>();
        // Stops at the first row whose column 1 is 0, or after 25 rows; each kept row becomes a
        // point with weight 1, x from column 0 and y from column 1.
        for(int l=0; l<25 && average_tree[l][1]!=0; l++){
            WeightedObservedPoint point = new WeightedObservedPoint(1,average_tree[l][0],average_tree[l][1]);
            points.add(point);}

        coeffs= fitter.fit(points);
        for(int i=0; i<25;i++)
        {
            // Row i gets x = (i+1)*10, so x runs 10, 20, ..., 250; x goes in column 0 and the
            // fitted model value in column 1.
            final_data[i][0] = (i+1)*10;
            final_data[i][1] = sigmoid.value((i+1)*10,coeffs);
        }

    }
    /**
     * Used on the bottom and left edges; the origin label is drawn with a red copy of the paint,
     * so the paint passed in keeps its color.
     */
    class MyLineLabelRenderer extends XYGraphWidget.LineLabelRenderer {
        @Override
        protected void drawLabel(Canvas canvas, String label, Paint paint, float x, float y, boolean isOrigin)
        {
            if(isOrigin) {
                // isOrigin means that this label will be drawn at the screen origin where the domain and range axis 0's intersect
                // lets make this one stand out by changing its color to red and using the default drawLabel implementation:
                Paint originPaint = new Paint(paint);
                originPaint.setColor(Color.RED);
                super.drawLabel(canvas, label, originPaint, x, y, isOrigin);
            } else {
                // we dont want to mess with these
                super.drawLabel(canvas, label, paint, x, y, isOrigin);
            }
        }
    }

    /**
     * Overrides the value-based drawLabel overload, so it can test the number before any text is
     * drawn.
     */
    class MySecondaryLabelRenderer extends MyLineLabelRenderer {
        @Override
        public void drawLabel(Canvas canvas, XYGraphWidget.LineLabelStyle style, Number val, float x, float y, boolean isOrigin) {
            // The remainder test uses the raw value: 4 is drawn, while 5 and 2.5 are skipped.
            if(val.doubleValue() % 2 == 0) {  // lets skip every other label:
                Paint paint = style.getPaint();
                if(!isOrigin) { // leave the origin label's color alone and color the remaining text:
                    // The color is set on the style's own paint, not a copy, so it stays gray for
                    // later labels drawn with this style.
                    paint.setColor(Color.GRAY);
                }
                super.drawLabel(canvas, style, val, x, y, isOrigin);
            }
        }
    }
}
