package com.meituan.itc.android.mtnn;

/**
 * Stand-in for the inference runtime's native binding: the runtime's native library is not in this build, so
 * each call throws UnsatisfiedLinkError (MTNNPredictor.create already fails before any tensor exists).
 */
final class MTNNNetNative {
    private MTNNNetNative() {
    }

    static native int[] nativeTensorGetDimensions(long tensorPtr);

    static native int nativeTensorElementSize(long tensorPtr, int bytesCount);

    static native void nativeTensorGetData(long tensorPtr, int type, float[] data);

    static native void nativeTensorGetIntData(long tensorPtr, int type, int[] data);

    static native void nativeTensorGetUINT8Data(long tensorPtr, int type, byte[] data);

    static native void nativeReshapeTensor(long sessionPtr, long tensorPtr, int[] dimensions);

    static native void nativeTensorSetInputByteData(long tensorPtr, int type, byte[] data);

    static native void nativeSetInputFloatData(long tensorPtr, int type, float[] data);

    static native void nativeSetInputIntData(long tensorPtr, int type, int[] data);

    static native void nativeReleaseSession(long netHandle, long sessionPtr);

    static native void nativeReshapeSession(long netHandle, long sessionPtr);

    static native long nativeGetSessionInput(long netHandle, long sessionPtr, String name);

    static native long nativeGetSessionOutput(long netHandle, long sessionPtr, String name);
}
