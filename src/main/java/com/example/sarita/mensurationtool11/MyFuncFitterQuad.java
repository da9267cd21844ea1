package com.example.sarita.mensurationtool11;

/**
 * Least-squares quadratic y = p * x² + q * x + r; fit returns {p, q, r}, as read by
 * SeedlingfromStemData.regress. Same fitting and fallback as MyFuncFitter, with degree 2.
 */
public class MyFuncFitterQuad extends MyFuncFitter {

    public MyFuncFitterQuad() {
        // Degree 2 gives three coefficients, highest power first: {p, q, r}.
        super(2);
    }
}
