package com.meituan.itc.android.mtnn;

/**
 * Stand-in for the neural-network inference runtime, which this build does not have (it is a
 * native engine): no model can be loaded, so create fails and callers go on without the model.
 */
public final class MTNNPredictor {

    /** How the runtime would run a model. */
    public static final class Config {
        public int forwardType;
        public int numThread;
        public String[] extraOutputTensors;
        public int precisionType;
    }

    private MTNNPredictor() {
    }

    public static MTNNPredictor create(String modelPath, Config config) throws Exception {
        throw new UnsupportedOperationException("no inference runtime in this build: " + modelPath);
    }

    public MTNNTensor getInputTensor(String name) {
        throw new IllegalStateException("no model loaded");
    }

    public MTNNTensor getOutputTensor(String name) {
        throw new IllegalStateException("no model loaded");
    }

    public void resize() {
        throw new IllegalStateException("no model loaded");
    }

    public void run() {
        throw new IllegalStateException("no model loaded");
    }

    public long getMemoryUsage() {
        return 0;
    }

    public void release() {
    }
}
