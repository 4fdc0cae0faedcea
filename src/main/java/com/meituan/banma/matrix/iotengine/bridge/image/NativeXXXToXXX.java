/*
 * Converts raw image buffers between pixel layouts for the engine's script bridge. call reads a
 * conversion name, the pixel data, a width and a height from a four-element array, turns the data
 * into bytes and hands it to the matching ImageProcess.util routine. paramsCheck describes the
 * shape that call casts to without further checks. defaultResult matches the null that call gives
 * for an unknown conversion name.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.FloatUtils;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;

public class NativeXXXToXXX extends JavaInterface {

    @Override
    public String name() {
        return "_mtnn_XXXToXXX";
    }

    /**
     * Picks the conversion by an exact, case-sensitive match on params[0], wraps the bytes in a
     * ByteBuffer and returns the backing array of the buffer the routine gives back. The casts are
     * unchecked, so params that would fail paramsCheck end in a ClassCastException or
     * NullPointerException here.
     */
    @Override
    public Object call(Object[] params) throws Exception {
        String from = (String) params[0];
        byte[] data = null;
        // Byte input is used as is. Any other value is taken as a double array, the only other
        // type paramsCheck admits, and is turned into bytes by FloatUtils.convertBytes.
        if (params[1] instanceof byte[]) {
            data = ((byte[]) params[1]);
        } else {
            data = FloatUtils.convertBytes(((double[]) params[1]));
        }
        // Number lets scripts pass doubles, and intValue truncates them, so 640.9 becomes a width
        // of 640.
        int width = ((Number) params[2]).intValue();
        int height = ((Number) params[3]).intValue();
        byte[] result = null;
        switch (from) {
            case "BGRToRGBA":
                result = ImageProcess.util.BGRToRGBABuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "BGRToRGB":
                result = ImageProcess.util.BGRToRGBBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "BGRToNV21":
                result = ImageProcess.util.BGRToNV21Buffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "BGRToNV12":
                result = ImageProcess.util.BGRToNV12Buffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "BGRToGray":
                result = ImageProcess.util.BGRToGrayBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBToRGBA":
                result = ImageProcess.util.RGBToRGBABuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBToBGR":
                result = ImageProcess.util.RGBToBGRBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBToNV21":
                result = ImageProcess.util.RGBToNV21Buffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBToNV12":
                result = ImageProcess.util.RGBToNV12Buffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBToGray":
                result = ImageProcess.util.RGBToGrayBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "NV21ToRGB":
                result = ImageProcess.util.NV21ToRGBBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "NV21ToBGR":
                result = ImageProcess.util.NV21ToBGRBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "NV12ToRGB":
                result = ImageProcess.util.NV12ToRGBBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "NV12ToBGR":
                result = ImageProcess.util.NV12ToBGRBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBAToRGB":
                result = ImageProcess.util.RGBAToRGBBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBAToBGR":
                result = ImageProcess.util.RGBAToBGRBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBAToNV21":
                result = ImageProcess.util.RGBAToNV21Buffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBAToNV12":
                result = ImageProcess.util.RGBAToNV12Buffer(ByteBuffer.wrap(data), width, height).array();
                break;
            case "RGBAToGray":
                result = ImageProcess.util.RGBAToGrayBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            // This is the only conversion with an NCNN suffix, and it calls its own
            // BGRToNV21NCNNBuffer routine rather than BGRToNV21Buffer.
            case "BGRToNV21NCNN":
                result = ImageProcess.util.BGRToNV21NCNNBuffer(ByteBuffer.wrap(data), width, height).array();
                break;
            // An unrecognised name such as "bgrtorgb" leaves result null, so call returns the same
            // value as defaultResult.
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        // Requires exactly four entries. Width and height may be any Number, and the data may be
        // either a byte array or a double array.
        return params != null &&
                params.length == 4 &&
                params[0] instanceof String &&
                (params[1] instanceof double[] || params[1] instanceof byte[]) &&
                params[2] instanceof Number &&
                params[3] instanceof Number;
    }

    @Override
    public Object defaultResult() {
        return null;
    }
}
