package com.example.sarita.mensurationtool11;

import java.util.Collection;

import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.PolynomialCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoint;

/**
 * Least-squares straight line y = slope * x + intercept, fitted by commons-math3's
 * PolynomialCurveFitter. fit returns {slope, intercept}, highest power first. MyFuncFitterQuad
 * reuses it with degree 2. If the data cannot fix the curve (no points, or the optimizer gives
 * up) the result is the horizontal line through the mean y, so it is always finite.
 */
public class MyFuncFitter {

    private final int degree;

    public MyFuncFitter() {
        this(1);
    }

    MyFuncFitter(int degree) {
        this.degree = degree;
    }

    public double[] fit(Collection<WeightedObservedPoint> points) {
        // Starts zero-filled and is filled only by a successful fit.
        double[] coeffs = new double[degree + 1];
        if (!points.isEmpty()) {
            try {
                // PolynomialCurveFitter returns the constant first; callers read the highest power
                // first, so the order is reversed.
                double[] c = PolynomialCurveFitter.create(degree).withMaxIterations(1000).fit(points);
                boolean finite = true;
                for (int i = 0; i <= degree; i++) {
                    coeffs[i] = c[degree - i];
                    // A single NaN or infinite coefficient rejects the whole fit and sends it to
                    // the fallback.
                    finite = finite && !Double.isNaN(coeffs[i]) && !Double.isInfinite(coeffs[i]);
                }
                if (finite) {
                    return coeffs;
                }
            } catch (MathIllegalStateException | MathIllegalArgumentException e) {
                // Falls through to the horizontal line below.
            }
        }
        // Weighted mean of y. Points (1, 2) and (3, 4), each of weight 1, give the line y = 3.
        // With no points, or weights summing to 0, the line is y = 0.
        double sum = 0, weights = 0;
        for (WeightedObservedPoint p : points) {
            sum += p.getWeight() * p.getY();
            weights += p.getWeight();
        }
        // A fresh array, because coeffs may still hold a rejected fit.
        coeffs = new double[degree + 1];
        // The constant sits at index degree, last in highest-power-first order.
        coeffs[degree] = weights != 0 ? sum / weights : 0;
        return coeffs;
    }
}
