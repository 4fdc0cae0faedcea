/*
 * Dispatches one of four rotate routines by name. params[0] selects the ImageProcess.util method,
 * params[1] is the pixel array, and params[2] through params[6] are five integers passed in order
 * after intValue. The source is converted before the name is examined, and each case wraps it in a
 * ByteBuffer and returns the backing array of the result. An unlisted name returns null, the same
 * value defaultResult gives.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;

public class NativeRotateXXX extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        byte[] srcBytes;
        // paramsCheck's instanceof test excludes null, so a checked call always reaches the switch
        // with a non-null name.
        String functionName = (String) params[0];
        if (params[1] instanceof byte[]) {
            srcBytes = (byte[]) params[1];
        } else {
            // This runs before the switch, so a double[] source is converted even when the name
            // matches no case.
            srcBytes = FloatUtils.convertBytes((double[]) params[1]);
        }
        // Names are matched exactly and are case-sensitive. Unlike the resize dispatcher, there
        // are no NV12 or NV21 cases here, so "rotateNV12" returns null.
        switch (functionName) {
            case "rotateRGB":
                // All four cases share the five-int layout params[2] to params[6], truncated by
                // intValue, so they differ only in the routine they invoke.
                return ImageProcess.util.rotateRGBBuffer(ByteBuffer.wrap(srcBytes),
                                           ((Number) params[2]).intValue(),
                                           ((Number) params[3]).intValue(),
                                           ((Number) params[4]).intValue(),
                                           ((Number) params[5]).intValue(),
                                           ((Number) params[6]).intValue()).array();
            case "rotateBGR":
                return ImageProcess.util.rotateBGRBuffer(ByteBuffer.wrap(srcBytes),
                                           ((Number) params[2]).intValue(),
                                           ((Number) params[3]).intValue(),
                                           ((Number) params[4]).intValue(),
                                           ((Number) params[5]).intValue(),
                                           ((Number) params[6]).intValue()).array();
            case "rotateGray":
                return ImageProcess.util.rotateGrayBuffer(ByteBuffer.wrap(srcBytes),
                                           ((Number) params[2]).intValue(),
                                           ((Number) params[3]).intValue(),
                                           ((Number) params[4]).intValue(),
                                           ((Number) params[5]).intValue(),
                                           ((Number) params[6]).intValue()).array();
            case "rotateRGBA":
                return ImageProcess.util.rotateRGBABuffer(ByteBuffer.wrap(srcBytes),
                                           ((Number) params[2]).intValue(),
                                           ((Number) params[3]).intValue(),
                                           ((Number) params[4]).intValue(),
                                           ((Number) params[5]).intValue(),
                                           ((Number) params[6]).intValue()).array();
            // paramsCheck accepts any String, so unknown names are caught only here.
            default:
                return null;
        }
    }

    @Override
    public Object defaultResult() {
        return null;
    }

    @Override
    public String name() {
        return "_mtnn_rotateXXX";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        // Seven entries are required: a String, then a byte[] or double[], then five Numbers.
        // Because && stops at the first failure, the null and length tests protect the index reads
        // that follow.
        return params != null
                && params.length == 7
                && params[0] instanceof String
                && (params[1] instanceof double[] || params[1] instanceof byte[])
                && params[2] instanceof Number
                && params[3] instanceof Number
                && params[4] instanceof Number
                && params[5] instanceof Number
                && params[6] instanceof Number;
    }
}
