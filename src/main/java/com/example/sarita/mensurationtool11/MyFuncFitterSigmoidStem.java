package com.example.sarita.mensurationtool11;

/**
 * Chapman–Richards fit for the stem-analysis curves: section diameter against age
 * (SeedlingfromStemData.Second_Correction) and height in m against age (Stem_Graph.regressAge).
 * Same curve, order {a, b, c} and data-based start as MyFuncFitterSigmoid.
 */
public class MyFuncFitterSigmoidStem extends MyFuncFitterSigmoid {
}
