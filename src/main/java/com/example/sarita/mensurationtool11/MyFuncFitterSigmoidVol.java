package com.example.sarita.mensurationtool11;

/**
 * Chapman–Richards fit of stem volume (m³) against age for Stem_Graph.regressVol. Same curve, order
 * {a, b, c} and data-based start as MyFuncFitterSigmoid; the start scales with the data, so small
 * volumes need no special guess.
 */
public class MyFuncFitterSigmoidVol extends MyFuncFitterSigmoid {
}
