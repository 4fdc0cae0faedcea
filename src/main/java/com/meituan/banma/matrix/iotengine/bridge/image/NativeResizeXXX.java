/*
 * Dispatches one of six resize routines by name. params[0] is a String that selects the
 * ImageProcess.util method, params[1] is the pixel array, and params[2] through params[16] are
 * fifteen integers passed in order. The pixel array is converted to bytes before the name is
 * examined; each case then wraps it in a ByteBuffer, calls its routine and returns the backing
 * array of the buffer that comes back. A name that matches no case returns null, the same value
 * defaultResult gives, so the two cannot be told apart by value alone. paramsCheck fixes the
 * seventeen-entry shape that call casts against without checking.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;

public class NativeResizeXXX extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        byte[] srcBytes;
        // paramsCheck requires a String at index 0, and instanceof is false for null, so a checked
        // call never passes a null name to the switch. If that check is skipped, a null here
        // throws NullPointerException at the switch.
        String functionName = (String) params[0];
        // The conversion runs before the switch, so an unrecognised name still pays for converting
        // a double[] source.
        if (params[1] instanceof byte[]) {
            srcBytes = (byte[]) params[1];
        } else {
            srcBytes = FloatUtils.convertBytes((double[]) params[1]);
        }
        // The switch on a String matches exactly and is case-sensitive, so "resizergb" or
        // "resizeRGB " falls through to default.
        switch (functionName) {
            case "resizeRGB":
                // Each case passes the same fifteen ints, params[2] to params[16], truncated by
                // intValue, so a Double 224.0 arrives as 224. The branches differ only in which
                // routine they call.
                return ImageProcess.util.resizeRGBBuffer(ByteBuffer.wrap(srcBytes),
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
            // Takes the same argument list as resizeRGB; only the ImageProcess.util routine
            // changes.
            case "resizeBGR":
                return ImageProcess.util.resizeBGRBuffer(ByteBuffer.wrap(srcBytes),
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
            // Uses the same wrapped source and the same fifteen-int layout as the other cases.
            case "resizeGray":
                return ImageProcess.util.resizeGrayBuffer(ByteBuffer.wrap(srcBytes),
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
            // call checks no array length in any case, so the byte count of srcBytes reaches this
            // routine exactly as given.
            case "resizeNV12":
                return ImageProcess.util.resizeNV12Buffer(ByteBuffer.wrap(srcBytes),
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
            // Uses the same layout as resizeNV12; the two cases differ only in which routine
            // receives the buffer.
            case "resizeNV21":
                return ImageProcess.util.resizeNV21Buffer(ByteBuffer.wrap(srcBytes),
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
            // This is the last named case. A new routine needs its own case here, because
            // paramsCheck already admits any String and only the switch decides which names are
            // served.
            case "resizeRGBA":
                return ImageProcess.util.resizeRGBABuffer(ByteBuffer.wrap(srcBytes),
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
            // Reached for any String not listed above. paramsCheck accepts every String, so this
            // is the only place an unknown name is caught.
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
        // This string is returned unchanged on every call and shares the _mtnn_ prefix used by the
        // other operations.
        return "_mtnn_resizeXXX";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        // The expression short-circuits left to right, so the null test guards the length read and
        // the length test guards every index read. Seventeen entries are required: a String, then
        // a byte[] or double[], then fifteen Numbers.
        return params != null
                && params.length == 17
                && params[0] instanceof String
                && (params[1] instanceof double[] || params[1] instanceof byte[])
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
                && params[16] instanceof Number;
    }
}
