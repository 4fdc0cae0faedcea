package biz.k11i.xgboost;

import biz.k11i.xgboost.util.FVec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the gradient-boosting model predictor, which no registry here serves: it cannot
 * read a model, so building one fails and callers go on without the model.
 */
public final class Predictor {

    public Predictor(InputStream modelStream) throws IOException {
        throw new IOException("no gradient-boosting runtime in this build");
    }

    public double[] predict(FVec features) {
        throw new IllegalStateException("no model loaded");
    }
}
