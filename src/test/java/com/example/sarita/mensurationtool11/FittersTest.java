package com.example.sarita.mensurationtool11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.junit.Test;

/** The fitters' coefficient order, the curves they recover, and the sparse data the jobs feed them. */
public class FittersTest {

    private static List<WeightedObservedPoint> points(double[] x, double[] y) {
        List<WeightedObservedPoint> list = new ArrayList<>();
        for (int i = 0; i < x.length; i++) {
            // Every point gets weight 1, so the weighted fits become plain least squares.
            list.add(new WeightedObservedPoint(1, x[i], y[i]));
        }
        return list;
    }

    private static double richards(double x, double a, double b, double c) {
        return a * Math.pow(1 - Math.exp(-b * x), c);
    }

    /** Asserts finite {a, b, c} whose curve passes within tol of each point and rises with age. */
    private static void assertThrough(double[] coeffs, double[] age, double[] y, double tol) {
        assertEquals(3, coeffs.length);
        for (double v : coeffs) {
            assertTrue("finite " + v, !Double.isNaN(v) && !Double.isInfinite(v));
        }
        MyFuncSigmoid curve = new MyFuncSigmoid();
        for (int i = 0; i < age.length; i++) {
            assertEquals("at age " + age[i], y[i], curve.value(age[i], coeffs), tol);
            // One year later the curve must be higher, so a fit that is flat or falling at the
            // data fails.
            assertTrue("rises", curve.value(age[i] + 1, coeffs) > curve.value(age[i], coeffs));
        }
    }

    @Test
    public void polynomialsReturnHighestPowerFirst() {
        // TaperData.detcoeff: DBH = 1.08·DUB + 0.9, read as {slope, intercept}.
        double[] dub = {12, 18, 25, 33, 40};
        double[] dbh = new double[dub.length];
        for (int i = 0; i < dub.length; i++) dbh[i] = 1.08 * dub[i] + 0.9;
        // The data lie exactly on the line, so 1e-9 applies. Matching {1.08, 0.9} proves the slope
        // comes first.
        assertArrayEquals(new double[]{1.08, 0.9}, new MyFuncFitter().fit(points(dub, dbh)), 1e-9);

        // SeedlingfromStemData.First_Correction: diameter against section height, {x², x, const}.
        double[] h = {0.3, 1.3, 3.3, 5.3, 7.3, 9.3};
        double[] d = new double[h.length];
        for (int i = 0; i < h.length; i++) d[i] = -0.04 * h[i] * h[i] - 0.9 * h[i] + 32;
        assertArrayEquals(new double[]{-0.04, -0.9, 32}, new MyFuncFitterQuad().fit(points(h, d)), 1e-9);
    }

    @Test
    public void cubicFitsHeightOnAgeAndXvalueInvertsIt() {
        // SeedlingData.detcoeff: x = age correction, y = height (cm), with empty (0, 0) rows.
        double a = 137.0 / 8;
        double[] age = {0.5, 1, 1.5, 2, 0, 0};
        double[] height = new double[age.length];
        for (int i = 0; i < age.length; i++) height[i] = a * Math.pow(age[i], 3);
        double[] coeffs = new MyFuncFitterCubic().fit(points(age, height));
        assertArrayEquals(new double[]{a}, coeffs, 1e-9);

        MyFuncCubic cubic = new MyFuncCubic();
        assertEquals(2, cubic.xvalue(137, coeffs), 1e-9);
        assertEquals(1, cubic.xvalue(a, coeffs), 1e-9);
        // cbrt(0) is exactly 0, so no tolerance is needed.
        assertEquals(0, cubic.xvalue(0, coeffs), 0);
        // No correction data at all: a = 0, and the correction is 0, not infinite.
        double[] none = new MyFuncFitterCubic().fit(points(new double[]{0, 0}, new double[]{0, 0}));
        assertEquals(0, cubic.xvalue(137, none), 0);
    }

    @Test
    public void sigmoidRecoversABCFromPointsOnTheCurve() {
        // Stem_Graph.regressDBH: DBH (cm) at ages (i+1)·10 + 3.
        double[] age = {13, 23, 33, 43, 53, 63, 73, 83, 93};
        double[] dbh = new double[age.length];
        // The points lie exactly on the curve. The data-based start {38.4, 2/93, 2} must converge
        // to {32, 0.025, 1.6}.
        for (int i = 0; i < age.length; i++) dbh[i] = richards(age[i], 32, 0.025, 1.6);
        double[] coeffs = new MyFuncFitterSigmoidDBH().fit(points(age, dbh));
        assertArrayEquals(new double[]{32, 0.025, 1.6}, coeffs, 1e-6);
        assertEquals(richards(50, 32, 0.025, 1.6), new MyFuncSigmoid().value(50, coeffs), 1e-9);
    }

    @Test
    public void sigmoidFollowsSmallVolumes() {
        // Stem_Graph.regressVol: a few hundredths of a m³ at ages 13–63.
        double[] age = {13, 23, 33, 43, 53, 63};
        double[] vol = {0.003, 0.01, 0.025, 0.04, 0.055, 0.07};
        // A tolerance of 0.002 m³ is about 3% of the largest volume.
        assertThrough(new MyFuncFitterSigmoidVol().fit(points(age, vol)), age, vol, 0.002);
    }

    @Test
    public void sigmoidFitsATopSectionWithOneOrTwoDecades() {
        // SeedlingfromStemData.Second_Correction: ages counted back from the latest decade.
        double[] age1 = {10};
        double[] dia1 = {4.2};
        // A single point does not fix a, b and c. Only passing through it and rising are checked.
        assertThrough(new MyFuncFitterSigmoidStem().fit(points(age1, dia1)), age1, dia1, 0.02);
        double[] age2 = {20, 10};
        double[] dia2 = {6.4, 3.1};
        assertThrough(new MyFuncFitterSigmoidStem().fit(points(age2, dia2)), age2, dia2, 0.02);
        // A section with no decade left: finite coefficients, no exception.
        for (double v : new MyFuncFitterSigmoidStem().fit(new ArrayList<WeightedObservedPoint>())) {
            assertTrue(!Double.isNaN(v) && !Double.isInfinite(v));
        }
    }
}
