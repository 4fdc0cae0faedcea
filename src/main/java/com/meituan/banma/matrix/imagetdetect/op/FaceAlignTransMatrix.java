/*
 * Computes a face-alignment transform matrix in native code from five (x, y) landmark points. call
 * accepts a double[][], which it passes through as is, or a flat double[] of interleaved
 * coordinates, which it first reshapes into five rows of two.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * faceAlignTransMatrix
 *
 * input: double[5, 2] coordinates in source image
 */
public class FaceAlignTransMatrix extends JavaInterface {
    @Override
    public String name() {
        return "faceAlignTransMatrix";
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        // Only a single argument of type double[][] or double[] passes; array lengths and shapes
        // are not checked here.
        return params != null && params.length == 1 && (params[0] instanceof double[][] || params[0] instanceof double[]);
    }

    @Override
    public Object call(Object[] params) throws Exception {
        double[][] input = null;
        if (params[0] instanceof double[][]) {
            input = (double[][]) params[0];
        } else if (params[0] instanceof double[]) {
            double[] inputDouble = (double[]) params[0];
            // Unpacks interleaved pairs: point i takes elements 2i and 2i+1, so point 2 reads
            // indexes 4 and 5. Only the first ten values are used, and an array with fewer than
            // ten throws ArrayIndexOutOfBoundsException.
            input = new double[5][2];
            for (int i = 0; i < 5; i++) {
                input[i][0] = inputDouble[2*i];
                input[i][1] = inputDouble[2*i + 1];
            }
        }

        return ImageOpNative.native_face_align_getTransMatrix(input);
    }
}
