/*
 * Forwards a pixel array, three integers, two float arrays and a final integer to
 * ImageProcess.util.subMeanMulScaleBuffer, and returns the backing array of the resulting buffer.
 * The pixel array may be a byte[] or a double[]. The two float arguments at params[4] and
 * params[5] may each be a float[], double[] or List, and each is turned into a float[] through
 * FloatUtils. paramsCheck fixes the seven-entry layout that call's casts rely on.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;
import java.util.List;

public class NativeSubMeanMulScale extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        byte[] srcBytes;
        // These empty arrays are placeholders. Every type paramsCheck admits for params[4] and
        // params[5] replaces them, so checked input never passes them on.
        float[] meanFloats = new float[0];
        float[] valFloats = new float[0];
        if (params[0] instanceof byte[]) {
            srcBytes = (byte[]) params[0];
        } else {
            srcBytes = FloatUtils.convertBytes((double[]) params[0]);
        }
        // A float[] is used by reference rather than copied, so the routine receives the caller's
        // own array. A double[] or a List goes through FloatUtils.convertFloats instead.
        if (params[4] instanceof float[]) {
            meanFloats = (float[]) params[4];
        } else if (params[4] instanceof double[]) {
            meanFloats = FloatUtils.convertFloats((double[]) params[4]);
        } else if (params[4] instanceof List) {
            meanFloats = FloatUtils.convertFloats((List) params[4]);
        }
        // Applies the same three-way conversion as params[4]. The two arrays are resolved
        // independently, and their lengths are never compared.
        if (params[5] instanceof float[]) {
            valFloats = (float[]) params[5];
        } else if (params[5] instanceof double[]) {
            valFloats = FloatUtils.convertFloats((double[]) params[5]);
        } else if (params[5] instanceof List) {
            valFloats = FloatUtils.convertFloats((List) params[5]);
        }
        // params[1] to params[3] come before the two float arrays and params[6] comes after them,
        // each truncated by intValue.
        return ImageProcess.util.subMeanMulScaleBuffer(ByteBuffer.wrap(srcBytes),
                                   ((Number) params[1]).intValue(),
                                   ((Number) params[2]).intValue(),
                                   ((Number) params[3]).intValue(),
                                   meanFloats,
                                   valFloats,
                                   ((Number) params[6]).intValue()).array();
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public String name() {
        return "_mtnn_subMeanMulScale";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        boolean res = false;
        if (params != null) {
            if  (params.length == 7) {
                // Element 0 must be a double[] or byte[], and elements 4 and 5 must each be a
                // double[], float[] or List. Elements 1 to 3 and 6 must be Numbers.
                if ((params[0] instanceof double[] || params[0] instanceof byte[])
                        && params[1] instanceof Number
                        && params[2] instanceof Number
                        && params[3] instanceof Number
                        && (params[4] instanceof double[] || params[4] instanceof float[] || params[4] instanceof List)
                        && (params[5] instanceof double[] || params[5] instanceof float[] || params[5] instanceof List)
                        && params[6] instanceof Number) {
                    res = true;
                }
            }
        }
        return res;
    }
}
