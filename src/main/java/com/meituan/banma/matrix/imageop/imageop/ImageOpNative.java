/*
 * Declares native methods that take numeric arrays plus size and threshold parameters. They return
 * Facedetret arrays, Detectbbox, LaneSegResult or a float matrix. The methods are backed by the
 * matriximageop library, which is loaded when the class initializes. Every postprocess except the
 * lane one has a double[] and a float[] overload with otherwise identical parameters.
 */
package com.meituan.banma.matrix.imageop.imageop;

public class ImageOpNative {
    public static native Facedetret[] native_fdetPostprocess(int i, int i2, int i3, int i4, double[] dArr);

    public static native Facedetret[] native_fdetPostprocess(int i, int i2, int i3, int i4, float[] fArr);

    public static native float[][] native_face_align_getTransMatrix(double[][] dArr);

    /**
     * Generic box postprocess taking confidence and IoU thresholds plus both the original and the
     * model input dimensions, with inputNum first and layerNum just before the data.
     */
    public static native Detectbbox native_CommonNmsPostprocess(int inputNum, int boxNum, int classNum, float confThres, float iouThres, int originHeight, int originWidth, int inputHeight, int inputWidth, int layerNum, double[] data);

    public static native Detectbbox native_CommonNmsPostprocess(int inputNum, int boxNum, int classNum, float confThres, float iouThres, int originHeight, int originWidth, int inputHeight, int inputWidth, int layerNum, float[] data);

    public static native LaneSegResult native_LaneSegPostProcess(int x_size, int y_size, int x_delta, int y_delta, int cw_start, int cw_stop, int[] data);

    /**
     * Unlike the other box postprocesses, this one takes no confidence or IoU thresholds and no
     * input dimensions, only the original height and width.
     */
    public static native Detectbbox native_helmetPostprocess(int inputNum, int boxNum, int classNum, int originHeight, int originWidth, int layerNum, double[] data);

    public static native Detectbbox native_helmetPostprocess(int inputNum, int boxNum, int classNum, int originHeight, int originWidth, int layerNum, float[] data);

    /**
     * Parameter order differs from native_CommonNmsPostprocess: boxNum comes first and inputNum
     * last, after layerNum, so arguments cannot be copied across by position.
     */
    public static native Detectbbox native_licensePlatePostprocess(int boxNum, float confThres, float iouThres, int originHeight, int originWidth, int inputHeight, int inputWidth, int layerNum, int inputNum, double[] data);

    public static native Detectbbox native_licensePlatePostprocess(int boxNum, float confThres, float iouThres, int originHeight, int originWidth, int inputHeight, int inputWidth, int layerNum, int inputNum, float[] data);

    public static native Detectbbox native_trafficLightPostprocess(int boxNum, float confThres, float iouThres, int originHeight, int originWidth, int inputHeight, int inputWidth, int layerNum, int inputNum, double[] data);

    public static native Detectbbox native_trafficLightPostprocess(int boxNum, float confThres, float iouThres, int originHeight, int originWidth, int inputHeight, int inputWidth, int layerNum, int inputNum, float[] data);

    static {
        // Because loading happens in the static initializer, the first use of any method here
        // throws if the library cannot be loaded.
        System.loadLibrary("matriximageop");
    }
}
