/*
 * Exposes one native tensor's shape and data through MTNNNetNative, keyed by tensorPtr. Each
 * getter allocates its array once, sized by the native element count, then refills it from native
 * memory on every call. Callers therefore share an array that later calls overwrite, and that
 * array stays correctly sized only until reshape.
 */
package com.meituan.itc.android.mtnn;

import com.dianping.nvlbservice.NvTypeMappings;

public final class MTNNTensor {
    public final long tensorPtr;
    public final long sessionPtr;

    /**
     * One lazily filled cache per element type. Each is null until its getter first runs.
     */
    public float[] floatData = null;
    public int[] intData = null;
    public byte[] byteData = null;

    public MTNNTensor(long tensorPtr, long sessionPtr) {
        this.tensorPtr = tensorPtr;
        this.sessionPtr = sessionPtr;
    }

    public final int[] getDimensions() {
        return MTNNNetNative.nativeTensorGetDimensions(this.tensorPtr);
    }

    public final float[] getFloatData() {
        if (floatData == null) {
            // Every getter and setter passes this same typeToOffset(2) value to native code, both
            // to size the array and to copy data.
            int bytesCount = NvTypeMappings.typeToOffset(2);
            int size = MTNNNetNative.nativeTensorElementSize(this.tensorPtr, bytesCount);
            floatData = new float[size];
        }
        // Copies even when the cache already exists, so the returned array reflects the current
        // native contents.
        MTNNNetNative.nativeTensorGetData(this.tensorPtr, NvTypeMappings.typeToOffset(2), floatData);
        return floatData;
    }

    public final int[] getIntData() {
        if (intData == null) {
            int bytesCount = NvTypeMappings.typeToOffset(2);
            int size = MTNNNetNative.nativeTensorElementSize(this.tensorPtr, bytesCount);
            intData = new int[size];
        }
        MTNNNetNative.nativeTensorGetIntData(this.tensorPtr, NvTypeMappings.typeToOffset(2), intData);
        return intData;
    }

    public final byte[] getByteData() {
        if (byteData == null) {
            int bytesCount = NvTypeMappings.typeToOffset(2);
            int size = MTNNNetNative.nativeTensorElementSize(this.tensorPtr, bytesCount);
            byteData = new byte[size];
        }
        MTNNNetNative.nativeTensorGetUINT8Data(this.tensorPtr, NvTypeMappings.typeToOffset(2), byteData);
        return byteData;
    }

    /**
     * All cached buffers are cleared, so the next get of each type reallocates for the new shape.
     */
    public final void reshape(int[] dimensions) {
        MTNNNetNative.nativeReshapeTensor(this.sessionPtr, this.tensorPtr, dimensions);
        this.floatData = null;
        this.intData = null;
        this.byteData = null;
    }

    public final void setByteData(byte[] byteData) {
        // Setters write straight to native memory and leave the caches alone. A cached array shows
        // the new values only after its getter next copies them in.
        MTNNNetNative.nativeTensorSetInputByteData(this.tensorPtr, NvTypeMappings.typeToOffset(2), byteData);
    }

    public final void setFloatData(float[] floatData) {
        MTNNNetNative.nativeSetInputFloatData(this.tensorPtr, NvTypeMappings.typeToOffset(2), floatData);
    }

    public final void setIntData(int[] intData) {
        MTNNNetNative.nativeSetInputIntData(this.tensorPtr, NvTypeMappings.typeToOffset(2), intData);
    }
}
