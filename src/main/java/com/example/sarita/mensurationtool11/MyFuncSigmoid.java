package com.example.sarita.mensurationtool11;

import org.apache.commons.math3.analysis.ParametricUnivariateFunction;

/**
 * Chapman–Richards growth curve y = a * (1 - e^(-b·x))^c with parameters {a, b, c}. value is what
 * the activities evaluate; gradient is what MyFuncFitterSigmoid's Levenberg–Marquardt fit needs.
 * At x <= 0 the curve is 0 (and the gradient 0), which avoids 0^c and log(0).
 */
public class MyFuncSigmoid implements ParametricUnivariateFunction {

    @Override
    public double value(double x, double... p) {
        double u = 1 - Math.exp(-p[1] * x);
        // u <= 0 when b·x <= 0, which for a positive b means x <= 0.
        if (u <= 0) {
            return 0;
        }
        return p[0] * Math.pow(u, p[2]);
    }

    @Override
    public double[] gradient(double x, double... p) {
        double e = Math.exp(-p[1] * x);
        double u = 1 - e;
        if (u <= 0) {
            return new double[]{0, 0, 0};
        }
        double uc = Math.pow(u, p[2]);
        return new double[]{
                uc,
                p[0] * p[2] * uc / u * x * e,
                p[0] * uc * Math.log(u)
        };
    }
}
