/*
 * Reads a file and returns a JSON object holding its Base64 content and its size in megabytes, or
 * "{}" when nothing can be read. With type 1 the file is decoded as an image through ImageProcess.
 * It is then recompressed at the quality given in the third argument before encoding. With any
 * other type the raw bytes are encoded and the quality argument is ignored.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.graphics.Bitmap;
import android.util.Base64;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;
import com.meituan.banma.matrix.utils.IotJson;

/**
 * base64File
 */

public class NativeBase64File extends JavaInterface {

    private static final String TAG = "NativeBase64File";

    private static final int TYPE_IMG = 1;

    /**
     * This is the bean serialized by IotJson as the call result; dataSize is in megabytes.
     */
    public static class Result extends BaseBean {
        public String base64Str = "";
        public float dataSize = 0;

        private Result() {
        }
    }

    @Override
    public Object call(Object[] params) {
        String photoPath = (String)params[0];
        int type = ((Number)params[1]).intValue();

        if(TYPE_IMG == type){
            // A null bitmap, such as one from an unreadable path, skips to the final "{}".
            Bitmap bitmap = ImageProcess.getBitmap(photoPath);
            if (bitmap != null) {
                try {
                    // The quality is passed unchanged to ImageProcess.compressToByteArray; the
                    // range it accepts is set there.
                    float photoQuality = ((Number)params[2]).floatValue();
                    byte[] bytes = ImageProcess.compressToByteArray(bitmap, photoQuality);
                    Result result = new Result();
                    // NO_WRAP keeps the encoded text free of line breaks inside the JSON string.
                    result.base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    // Bytes are divided by 1024 twice, so 2,097,152 bytes gives 2.0.
                    result.dataSize = bytes.length / 1024f / 1024f;
                    return IotJson.toJson(result,"{}");
                } catch (Throwable e) {
                    LogUtils.et(TAG, e);
                    return "{}";
                }
            }
        }else{

            // A null result from readFileBytes falls through to the final "{}".
            byte[] bytes = FileUtils.readFileBytes(photoPath);
            if (bytes != null) {
                Result result = new Result();
                result.base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                result.dataSize = bytes.length / 1024f / 1024f;
                return IotJson.toJson(result,"{}");
            }
        }

        return "{}";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 3) {
            return false;
        }
        return params[0] instanceof String &&
                params[1] instanceof Number &&
                params[2] instanceof Number;
    }


    @Override
    public String name() {
        return "base64File";
    }

    @Override
    public Object defaultResult() {
        return "{}";
    }


}
