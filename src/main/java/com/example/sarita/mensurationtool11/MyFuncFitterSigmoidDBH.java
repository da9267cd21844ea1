package com.example.sarita.mensurationtool11;

/**
 * Chapman–Richards fit of DBH over bark (cm) against age for Stem_Graph.regressDBH. Same curve,
 * order {a, b, c} and data-based start as MyFuncFitterSigmoid.
 */
public class MyFuncFitterSigmoidDBH extends MyFuncFitterSigmoid {
}
