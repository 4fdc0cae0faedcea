/*
 * Forwards a pixel array and eight integers to ImageProcess.util.rotateBuffer, and returns the
 * backing array of the buffer it yields. A byte[] source is wrapped directly; any other source is
 * treated as a double[] and converted by FloatUtils.convertBytes first. Both paths pass params[1]
 * to params[8] after intValue. paramsCheck describes the nine-entry shape that call's unchecked
 * casts need.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;

public class NativeRotate extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        // Anything other than a byte[] goes to the else branch and is cast to double[]. A float[]
        // source would therefore throw ClassCastException, and paramsCheck admits only these two
        // types.
        if (params[0] instanceof byte[]) {
            // The byte[] is wrapped without copying, and each Number is truncated by intValue, so
            // 90.6 arrives as 90.
            return ImageProcess.util.rotateBuffer(ByteBuffer.wrap((byte[]) params[0]),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       ((Number) params[6]).intValue(),
                                       ((Number) params[7]).intValue(),
                                       ((Number) params[8]).intValue()).array();
        } else {
            // Passes the same eight ints in the same order; only the source buffer differs.
            return ImageProcess.util.rotateBuffer(ByteBuffer.wrap(FloatUtils.convertBytes((double[]) params[0])),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       ((Number) params[6]).intValue(),
                                       ((Number) params[7]).intValue(),
                                       ((Number) params[8]).intValue()).array();
        }
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public String name() {
        return "_mtnn_rotate";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        boolean res = false;
        if (params != null) {
            // Requires exactly nine entries: the source array at index 0 and a Number at each of
            // indices 1 to 8. Any other length gives false.
            if  (params.length == 9) {
                if ((params[0] instanceof double[] || params[0] instanceof byte[])
                        && params[1] instanceof Number
                        && params[2] instanceof Number
                        && params[3] instanceof Number
                        && params[4] instanceof Number
                        && params[5] instanceof Number
                        && params[6] instanceof Number
                        && params[7] instanceof Number
                        && params[8] instanceof Number) {
                    res = true;
                }
            }
        }
        return res;
    }
}
