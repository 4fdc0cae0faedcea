package com.meituan.itc.android.mtnn;

/**
 * Stand-in (see MTNNPredictor): a tensor's shape and data.
 */
public final class MTNNTensor {
    private int[] dimensions;
    private float[] floatData;
    private int[] intData;
    private byte[] byteData;

    public int[] getDimensions() {
        return dimensions;
    }

    public void reshape(int[] dimensions) {
        this.dimensions = dimensions;
    }

    public void setFloatData(float[] data) {
        floatData = data;
    }

    public float[] getFloatData() {
        return floatData;
    }

    public void setIntData(int[] data) {
        intData = data;
    }

    public int[] getIntData() {
        return intData;
    }

    public void setByteData(byte[] data) {
        byteData = data;
    }

    public byte[] getByteData() {
        return byteData;
    }
}
