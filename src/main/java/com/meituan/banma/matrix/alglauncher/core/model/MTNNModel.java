/*
 * Wraps an MTNN predictor. release frees the predictor and clears the field, so a second release
 * call does nothing.
 */
package com.meituan.banma.matrix.alglauncher.core.model;

import com.meituan.itc.android.mtnn.MTNNPredictor;

public class MTNNModel implements IModel {

    public MTNNPredictor predictor;

    public MTNNModel(MTNNPredictor predictor) {
        this.predictor = predictor;
    }

    @Override
    public void release() {
        if (predictor != null) {
            predictor.release();
            predictor = null;
        }
    }
}
