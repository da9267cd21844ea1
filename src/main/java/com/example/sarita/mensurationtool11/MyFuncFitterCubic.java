package com.example.sarita.mensurationtool11;

import java.util.Collection;

import org.apache.commons.math3.fitting.WeightedObservedPoint;

/**
 * Fits Height = a * Age³ (x = age correction, y = height in cm) and returns {a}. The model is
 * linear in a, so the least-squares value is closed-form: a = Σ w·x³·y / Σ w·x⁶. When every x is 0
 * (no correction data) a is undefined and 0 is returned; MyFuncCubic.xvalue then gives 0.
 */
public class MyFuncFitterCubic {

    public double[] fit(Collection<WeightedObservedPoint> points) {
        double num = 0, den = 0;
        for (WeightedObservedPoint p : points) {
            // Rows with x = 0 add nothing to either sum, so empty (0, 0) rows leave a unchanged.
            double x3 = p.getX() * p.getX() * p.getX();
            num += p.getWeight() * x3 * p.getY();
            den += p.getWeight() * x3 * x3;
        }
        // Points (1, 17.125) and (2, 137) give a = (17.125 + 8·137) / (1 + 64) = 1113.125 / 65 =
        // 17.125.
        return new double[]{den != 0 ? num / den : 0};
    }
}
