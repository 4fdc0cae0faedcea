/*
 * Forwards a pixel array, five integers, a six-value float matrix and four more integers to
 * ImageProcess.util.wrapAffineBuffer, and returns the backing array of the buffer it yields. The
 * matrix at params[6] may be a flat float[] or double[] of length six, or a float[][] or
 * double[][] read as two rows of three and flattened row by row. Both source branches build the
 * matrix the same way. They differ only in whether the pixels are wrapped directly or first
 * converted from a double[] by FloatUtils.convertBytes. paramsCheck fixes the eleven-entry shape
 * that call's unchecked casts depend on.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public class NativeWrapAffine extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        if (params[0] instanceof byte[]) {
            // The six slots hold two rows of three. They are replaced outright when params[6] is
            // already flat, and filled in place when it is two-dimensional.
            float[] paramsFloat = new float[6];
            if (params[6] instanceof float[]) {
                // A flat float[] is used by reference, so the caller's own array goes to the
                // routine unchanged.
                paramsFloat = (float[]) params[6];
            } else if (params[6] instanceof double[]) {
                paramsFloat = FloatUtils.convertFloats((double[]) params[6]);
            } else if (params[6] instanceof float[][]) {
                // flatten the 2x3 affine matrix row by row
                float[][] floats = (float[][]) params[6];
                // Index i*3+j puts row 0 into slots 0 to 2 and row 1 into slots 3 to 5, so
                // {{1,0,5},{0,1,7}} becomes {1,0,5,0,1,7}. A row shorter than three entries, or
                // fewer than two rows, throws ArrayIndexOutOfBoundsException. Extra rows or
                // columns are ignored.
                for (int i = 0; i < 2; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        paramsFloat[i * 3 + j] = floats[i][j];
                    }
                }
            } else if (params[6] instanceof double[][]) {
                double[][] floats = (double[][]) params[6];
                for (int i = 0; i < 2; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        // Each double is narrowed to float, so digits beyond float precision are
                        // rounded away.
                        paramsFloat[i * 3 + j] = (float) floats[i][j];
                    }
                }
            }
            // params[7] to params[10] come after the matrix, and each Number is truncated by
            // intValue.
            return ImageProcess.util.wrapAffineBuffer(ByteBuffer.wrap((byte[]) params[0]),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       paramsFloat,
                                       ((Number) params[7]).intValue(),
                                       ((Number) params[8]).intValue(),
                                       ((Number) params[9]).intValue(),
                                       ((Number) params[10]).intValue()).array();
        } else {
            // Matrix handling here repeats the byte[] branch exactly, so a change to one branch
            // needs the same change in the other.
            float[] paramsFloat = new float[6];
            if (params[6] instanceof float[]) {
                paramsFloat = (float[]) params[6];
            } else if (params[6] instanceof double[]) {
                paramsFloat = FloatUtils.convertFloats((double[]) params[6]);
            } else if (params[6] instanceof float[][]) {
                // flatten the 2x3 affine matrix row by row
                float[][] floats = (float[][]) params[6];
                for (int i = 0; i < 2; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        paramsFloat[i * 3 + j] = floats[i][j];
                    }
                }
            } else if (params[6] instanceof double[][]) {
                double[][] floats = (double[][]) params[6];
                for (int i = 0; i < 2; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        paramsFloat[i * 3 + j] = (float) floats[i][j];
                    }
                }
            }
            // Only the source buffer differs from the byte[] branch: the double[] is converted by
            // FloatUtils.convertBytes and then wrapped.
            return ImageProcess.util.wrapAffineBuffer(ByteBuffer.wrap(FloatUtils.convertBytes((double[]) params[0])),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       paramsFloat,
                                       ((Number) params[7]).intValue(),
                                       ((Number) params[8]).intValue(),
                                       ((Number) params[9]).intValue(),
                                       ((Number) params[10]).intValue()).array();
        }
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public String name() {
        return "_mtnn_wrapAffine";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        boolean res = false;
        if (params != null) {
            // Exactly eleven entries are required: the source, five Numbers, the matrix at index
            // 6, and four more Numbers.
            if  (params.length == 11) {
                // && binds tighter than ||, so a flat float[] or double[] must have exactly six
                // entries. A float[][] or double[][] passes with any shape, which leaves the row
                // and column bounds to the loops in call.
                if ((params[0] instanceof double[] || params[0] instanceof byte[])
                        && params[1] instanceof Number
                        && params[2] instanceof Number
                        && params[3] instanceof Number
                        && params[4] instanceof Number
                        && params[5] instanceof Number
                        && ((params[6] instanceof float[] || params[6] instanceof double[]) && Array.getLength(params[6]) == 6
                                || (params[6] instanceof float[][] || params[6] instanceof double[][]))
                        && params[7] instanceof Number
                        && params[8] instanceof Number
                        && params[9] instanceof Number
                        && params[10] instanceof Number) {
                    res = true;
                }
            }
        }
        return res;
    }
}
