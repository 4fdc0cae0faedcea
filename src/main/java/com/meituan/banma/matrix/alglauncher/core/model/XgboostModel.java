/*
 * Holds an XGBoost predictor. release only drops the reference, and setPredictor can install a new
 * predictor afterwards.
 */
package com.meituan.banma.matrix.alglauncher.core.model;

import biz.k11i.xgboost.Predictor;

public class XgboostModel implements IModel {
  private Predictor predictor;

  public XgboostModel(Predictor predictor) {
    this.predictor = predictor;
  }

  public Predictor getPredictor() {
    return predictor;
  }

  @Override
  public void release() {
    predictor = null;
  }

  public void setPredictor(Predictor predictor) {
    this.predictor = predictor;
  }
}
