/*
 * Forwards two pixel arrays and sixteen integers to ImageProcess.util.resizeAreaBuffer. The source
 * array at params[0] is followed by two ints, and a second array at params[3] is followed by
 * fourteen ints. Each array may be a byte[] or a double[] and is turned into a byte[] before being
 * wrapped in a ByteBuffer. call returns the backing array of the buffer that resizeAreaBuffer
 * produces, and paramsCheck fixes the eighteen-entry layout that call's unchecked casts depend on.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;

public class NativeResizeArea extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        // Both arrays are resolved first, so the single library call below can take wrapped
        // buffers whatever the input types were.
        byte[] srcBytes;
        byte[] dstBytes;
        if (params[0] instanceof byte[]) {
            srcBytes = (byte[]) params[0];
        } else {
            srcBytes = FloatUtils.convertBytes((double[]) params[0]);
        }
        // params[3] holds the second array, which makes indices 1, 2 and 4 to 17 the numeric ones.
        // Moving this position would misalign every int passed below.
        if (params[3] instanceof byte[]) {
            // A byte[] here is wrapped without copying, so the buffer passed as the fourth
            // argument shares the caller's array.
            dstBytes = (byte[]) params[3];
        } else {
            dstBytes = FloatUtils.convertBytes((double[]) params[3]);
        }
        // The argument order mirrors params: the two ints after the source, then the second
        // buffer, then params[4] to params[17], each truncated by intValue.
        return ImageProcess.util.resizeAreaBuffer(ByteBuffer.wrap(srcBytes),
                                   ((Number) params[1]).intValue(),
                                   ((Number) params[2]).intValue(),
                                   ByteBuffer.wrap(dstBytes),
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
                                   ((Number) params[16]).intValue(),
                                   ((Number) params[17]).intValue()).array();
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public String name() {
        return "_mtnn_resizeArea";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        boolean res = false;
        if (params != null) {
            // Exactly 18 entries are required. Element 3 gets the same byte[] or double[] test as
            // element 0, and every other index must hold a Number.
            if  (params.length == 18) {
                if ((params[0] instanceof double[] || params[0] instanceof byte[])
                        && params[1] instanceof Number
                        && params[2] instanceof Number
                        && (params[3] instanceof double[] || params[3] instanceof byte[])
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
                        && params[16] instanceof Number
                        && params[17] instanceof Number) {
                    res = true;
                }
            }
        }
        return res;
    }
}
