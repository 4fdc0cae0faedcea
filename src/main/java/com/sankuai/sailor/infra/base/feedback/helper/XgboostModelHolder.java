package com.sankuai.sailor.infra.base.feedback.helper;

/**
 * Holds the xgboost model in use (the predictor of biz.k11i.xgboost, still out of the build) by the time it was
 * loaded; a ticket reports that time, 0 while none is loaded.
 */
public final class XgboostModelHolder {
    private static final XgboostModelHolder INSTANCE = new XgboostModelHolder();

    private volatile Model model = new Model(0L);

    public static XgboostModelHolder getInstance() {
        return INSTANCE;
    }

    public Model getModel() {
        return model;
    }

    /** The loaded model's load time. */
    public static final class Model {
        public final long mTimestamp;

        public Model(long timestamp) {
            mTimestamp = timestamp;
        }
    }
}
