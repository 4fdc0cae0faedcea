/*
 * Forwards a pixel array, seven integers and an optional fill byte to
 * ImageProcess.util.copyMakeBorderBuffer, and returns the backing array of the ByteBuffer that
 * comes back. call does its casts without checking them, so it relies on the argument shape that
 * paramsCheck describes. An array that fails that check ends in a ClassCastException or an
 * ArrayIndexOutOfBoundsException.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;

public class NativeCopyMakeBorder extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        // A byte[] source is wrapped without copying, so the buffer shares the caller's array. Any
        // other source goes to the else branch and is cast to double[], the only other type
        // paramsCheck admits.
        if (params[0] instanceof byte[]) {
            // Each Number is narrowed with intValue, which truncates toward zero: a Double 2.9
            // arrives as 2 and -1.5 arrives as -1.
            return ImageProcess.util.copyMakeBorderBuffer(ByteBuffer.wrap((byte[]) params[0]),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       ((Number) params[6]).intValue(),
                                       ((Number) params[7]).intValue(),
                                       params.length == 9 ? ((Number)params[8]).byteValue() : (byte)0).array();
        } else {
            // Only the source conversion differs from the byte[] branch. The seven ints from
            // params[1] to params[7] and the fill byte are passed in the same order.
            return ImageProcess.util.copyMakeBorderBuffer(ByteBuffer.wrap(FloatUtils.convertBytes((double[]) params[0])),
                                       ((Number) params[1]).intValue(),
                                       ((Number) params[2]).intValue(),
                                       ((Number) params[3]).intValue(),
                                       ((Number) params[4]).intValue(),
                                       ((Number) params[5]).intValue(),
                                       ((Number) params[6]).intValue(),
                                       ((Number) params[7]).intValue(),
                                       params.length == 9 ? ((Number)params[8]).byteValue() : (byte)0).array();
        }
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public String name() {
        return "_mtnn_copyMakeBorder";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        // Accepts eight or nine entries. Element 0 must be a byte[] or double[], elements 1 to 7
        // must be Numbers, and element 8, when present, must also be a Number. A null array or any
        // other length gives false.
        boolean res = false;
        if (params != null) {
            if  (params.length == 8 || params.length == 9) {
                if ((params[0] instanceof double[] || params[0] instanceof byte[])
                        && params[1] instanceof Number
                        && params[2] instanceof Number
                        && params[3] instanceof Number
                        && params[4] instanceof Number
                        && params[5] instanceof Number
                        && params[6] instanceof Number
                        && params[7] instanceof Number
                        && (params.length == 8 || params[8] instanceof Number)) {
                    res = true;
                }
            }
        }
        return res;
    }
}
