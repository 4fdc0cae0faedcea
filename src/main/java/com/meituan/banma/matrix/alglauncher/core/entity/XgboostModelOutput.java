/*
 * Carries predicted scores and hands them out as a Result. The array is passed on without copying
 * and is null until setPrediction is called.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import com.meituan.banma.matrix.alglauncher.Result;

/**
 * Xgboost 模型的输出实体
 */
public class XgboostModelOutput extends ModelOutput {

    private double[] prediction;

    @Override
    public Result<double[]> parseResult() {
        Result<double[]> result = new Result<>();
        result.setValue(prediction);
        return result;
    }

    public double[] getPrediction() {
        return prediction;
    }

    public void setPrediction(double[] prediction) {
        this.prediction = prediction;
    }

    @Override
    public String toString() {
        return "XgboostModelOutput{" +
                "prediction=" + prediction +
                '}';
    }
}
