/*
 * Forwards a pixel array and sixteen integers to ImageProcess.util.resizeBuffer, and returns the
 * backing array of the ByteBuffer that the call yields. The pixel array may be a byte[], which is
 * wrapped directly, or a double[], which FloatUtils.convertBytes turns into bytes first. Both
 * paths pass params[1] through params[16] in their original order after intValue. paramsCheck
 * describes the exact seventeen-entry shape that call depends on, because call performs its casts
 * without any checks of its own.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;

public class NativeResize extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        // The runtime type of element 0 picks the source conversion. Any value that is not a
        // byte[] is cast to double[], so a different array type throws ClassCastException here.
        if (params[0] instanceof byte[]) {
            // ByteBuffer.wrap shares the caller's byte[] instead of allocating a new one. Every
            // Number is truncated by intValue, so a Double 639.8 arrives as 639.
            return ImageProcess.util.resizeBuffer(ByteBuffer.wrap((byte[]) params[0]),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       ((Number) params[6]).intValue(),
                                       ((Number) params[7]).intValue(),
                                       ((Number) params[8]).intValue(),
                                       ((Number) params[9]).intValue(),
                                       ((Number) params[10]).intValue(),
                                       ((Number) params[11]).intValue(),
                                       ((Number) params[12]).intValue(),
                                       ((Number) params[13]).intValue(),
                                       ((Number) params[14]).intValue(),
                                       ((Number) params[15]).intValue(),
                                       ((Number) params[16]).intValue()).array();
        } else {
            // The argument list is identical to the byte[] branch; only the source buffer comes
            // from the converted double array.
            return ImageProcess.util.resizeBuffer(ByteBuffer.wrap(FloatUtils.convertBytes((double[]) params[0])),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       ((Number) params[6]).intValue(),
                                       ((Number) params[7]).intValue(),
                                       ((Number) params[8]).intValue(),
                                       ((Number) params[9]).intValue(),
                                       ((Number) params[10]).intValue(),
                                       ((Number) params[11]).intValue(),
                                       ((Number) params[12]).intValue(),
                                       ((Number) params[13]).intValue(),
                                       ((Number) params[14]).intValue(),
                                       ((Number) params[15]).intValue(),
                                       ((Number) params[16]).intValue()).array();
        }
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public String name() {
        // This string is returned unchanged on every call, and every operation in this package
        // uses the same _mtnn_ prefix.
        return "_mtnn_resize";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        // res starts false and becomes true only when every nested test passes. A null array, a
        // length other than 17, or any mis-typed element therefore gives false.
        boolean res = false;
        if (params != null) {
            if  (params.length == 17) {
                // Element 0 must be a double[] or byte[], the two types call knows how to wrap.
                // Elements 1 to 16 may be any Number, so Integer, Long and Double all pass, and
                // fractional values are truncated later in call.
                if ((params[0] instanceof double[] || params[0] instanceof byte[])
                        && params[1] instanceof Number
                        && params[2] instanceof Number
                        && params[3] instanceof Number
                        && params[4] instanceof Number
                        && params[5] instanceof Number
                        && params[6] instanceof Number
                        && params[7] instanceof Number
                        && params[8] instanceof Number
                        && params[9] instanceof Number
                        && params[10] instanceof Number
                        && params[11] instanceof Number
                        && params[12] instanceof Number
                        && params[13] instanceof Number
                        && params[14] instanceof Number
                        && params[15] instanceof Number
                        && params[16] instanceof Number) {
                    res = true;
                }
            }
        }
        return res;
    }
}
