package com.example.sarita.mensurationtool11;

import java.util.Collection;

import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.AbstractCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresProblem;
import org.apache.commons.math3.fitting.leastsquares.ParameterValidator;
import org.apache.commons.math3.linear.DiagonalMatrix;
import org.apache.commons.math3.linear.RealVector;

/**
 * Levenberg–Marquardt fit of the Chapman–Richards curve y = a * (1 - e^(-b·x))^c (MyFuncSigmoid);
 * fit returns {a, b, c}. The fit starts from values taken from the data (see start) and keeps
 * b and c positive, so the curve stays defined at x = 0. The asymptote a is kept at most
 * MAX_A_FACTOR times the largest y: data that are still accelerating (no bend yet) have no finite
 * best fit and would otherwise push a to infinity and b to 0. If the data cannot fix the curve (no
 * points, or the optimizer gives up) the start is returned, so the result is always finite.
 */
public class MyFuncFitterSigmoid extends AbstractCurveFitter {

    private static final int MAX_ITERATIONS = 1000;
    private static final double MAX_A_FACTOR = 100;

    @Override
    public double[] fit(Collection<WeightedObservedPoint> points) {
        // The start is also the fallback, so it is computed first. With no points it is {0, 0.03,
        // 2}.
        double[] start = start(points);
        if (points.isEmpty()) {
            return start;
        }
        try {
            // AbstractCurveFitter.fit builds the problem through getProblem and solves it with
            // Levenberg–Marquardt.
            double[] coeffs = super.fit(points);
            for (double v : coeffs) {
                if (Double.isNaN(v) || Double.isInfinite(v)) {
                    return start;
                }
            }
            return coeffs;
        } catch (MathIllegalStateException | MathIllegalArgumentException e) {
            return start;
        }
    }

    @Override
    protected LeastSquaresProblem getProblem(Collection<WeightedObservedPoint> points) {
        double[] target = new double[points.size()];
        double[] weights = new double[points.size()];
        double maxY = 0;
        int i = 0;
        for (WeightedObservedPoint p : points) {
            target[i] = p.getY();
            weights[i] = p.getWeight();
            maxY = Math.max(maxY, p.getY());
            i++;
        }
        // A largest DBH of 30 cm, for example, caps a at 3000.
        final double maxA = MAX_A_FACTOR * maxY;
        // Evaluates MyFuncSigmoid's value and gradient at each point's x, giving the model values
        // and the Jacobian.
        TheoreticalValuesFunction model = new TheoreticalValuesFunction(new MyFuncSigmoid(), points);
        // Running out of iterations or evaluations throws a MathIllegalStateException, which fit
        // catches and answers with the start.
        return new LeastSquaresBuilder()
                .maxIterations(MAX_ITERATIONS)
                .maxEvaluations(MAX_ITERATIONS)
                .start(start(points))
                .target(target)
                .weight(new DiagonalMatrix(weights))
                .model(model.getModelFunction(), model.getModelFunctionJacobian())
                .parameterValidator(new ParameterValidator() {
                    @Override
                    public RealVector validate(RealVector params) {
                        // b and c are kept above zero: b <= 0 makes the base negative or zero,
                        // and c <= 0 makes 0^c infinite at x = 0.
                        params.setEntry(0, Math.min(params.getEntry(0), maxA));
                        // These are floors, not starting values: a step that goes below them is
                        // moved back up.
                        params.setEntry(1, Math.max(params.getEntry(1), 1e-9));
                        params.setEntry(2, Math.max(params.getEntry(2), 1e-3));
                        return params;
                    }
                })
                .build();
    }

    /**
     * Start {a, b, c} from the data: a a bit above the largest y, b = 2 / largest x (the curve is
     * well on its way at the oldest age), c = 2.
     */
    protected double[] start(Collection<WeightedObservedPoint> points) {
        double maxX = 0, maxY = 0;
        for (WeightedObservedPoint p : points) {
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        // Ages 13 to 93 with a largest DBH of 28 give the start {33.6, 0.0215, 2}.
        double a = 1.2 * maxY;
        // With no positive x, b falls back to 0.03.
        double b = maxX > 0 ? 2 / maxX : 0.03;
        return new double[]{a, b, 2};
    }
}
