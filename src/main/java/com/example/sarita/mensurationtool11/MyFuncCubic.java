package com.example.sarita.mensurationtool11;

/**
 * The curve Height = a * Age³ fitted by MyFuncFitterCubic, used backwards: xvalue gives the age
 * correction at a height (cm), the cube root of height / a. A non-positive a (no usable correction
 * data) gives 0 rather than an infinite correction.
 */
public class MyFuncCubic {

    public double xvalue(double height, double[] coeffs) {
        double a = coeffs[0];
        // Written as !(a > 0) so that NaN also returns 0, which a test of a <= 0 would let
        // through.
        if (!(a > 0)) {
            return 0;
        }
        return Math.cbrt(height / a);
    }
}
