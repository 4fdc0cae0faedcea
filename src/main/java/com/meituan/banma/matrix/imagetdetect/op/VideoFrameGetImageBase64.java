/*
 * Extracts one frame from a local video, decrypting the file first when asked, then compresses the
 * frame to JPEG and returns it as a Base64 string inside a JSON result. A MediaMetadataRetriever,
 * its path and its frame count are kept in fields, so repeated calls for the same path reuse the
 * open source instead of opening it again. A different path or a failed frame read releases that
 * source, and so does defaultResult. Each call answers with a serialized Result whose type holds a
 * negative error code on failure and whose code becomes 0 only on success.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.CryptoUtil;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.common.utils.NumberUtils;

import lombok.SneakyThrows;

// 获取视频文件指定序号帧的图片，编码为Base64
// 传【0】参数为视频文件路径
// 传【1】参数标识获取帧索引
// 传【2】参数标识获取时间
// 传【3】参数为密钥，【4】参数为向量，【5】参数为加密开关
// 传【6】参数，base64压缩质量
public class VideoFrameGetImageBase64 extends JavaInterface {

    private static final String TAG = "VideoFrameGetImageBase64";

    // 文件不存在，返回码
    private static final int CODE_FILE_NOT_EXIST = -20;
    // 解密失败，返回码
    private static final int CODE_DECRYPT_FAIL = -21;

    // 取帧失败，返回码
    private static final int CODE_FRAME_ERROR = -22;

    // 取空，返回码
    private static final int CODE_BITMAP_NULL = -23;

    // 编码为base64失败，返回码
    private static final int CODE_BASE64_ERROR = -24;

    /**
     * Shared across calls and non-null only while currentVideoPath is open; releaseVideo nulls it,
     * so the next call opens the file again.
     */
    private MediaMetadataRetriever mediaMetadataRetriever;
    private String currentVideoPath;
    /**
     * Frame count read from metadata when the video is opened; it is the upper bound for the index
     * check in call.
     */
    private long maxFrame;
    private long maxOffset;

    /**
     * synchronized together with the null check and nulling, so release runs at most once per
     * retriever and any later call does nothing.
     */
    @SneakyThrows
    private synchronized void releaseVideo() {
        if (mediaMetadataRetriever != null) {
            mediaMetadataRetriever.release();
            mediaMetadataRetriever = null;
        }
    }

    /**
     * Serialized as the JSON answer. code starts at 1 and only the success path sets it to 0;
     * failures leave code at 1 and put one of the negative CODE_ constants in type.
     */
    public static class Result extends BaseBean {
        public int code = 1;
        public int type = 0;
        public String base64Str = "";
        public float dataSize = 0;

        private Result() {
        }
    }

    @Override
    public Object call(Object[] params) throws Exception {
        String videoPath = (String) params[0];
        // The decrypted copy sits next to the source with a ".tmp" suffix; if it already exists,
        // it is reused without decrypting again.
        String decryptVideoPath = videoPath + ".tmp";
        int frame = ((Number) params[1]).intValue();
        double offset = ((Number) params[2]).doubleValue();
        String key = (String) params[3];
        String iv = (String) params[4];
        int encrypt = ((Number) params[5]).intValue();

        Result result = new Result();

        // Open the video again when the caller switches files, or when an earlier failure or
        // defaultResult released the retriever.
        if (!TextUtils.equals(currentVideoPath, videoPath) || mediaMetadataRetriever == null) {
            // 释放上一个视频
            releaseVideo();
            // 视频文件是否存在
            if (!FileUtils.isFileExist(videoPath)) {
                result.type = CODE_FILE_NOT_EXIST;
                return IotJson.toJson(result, "{}");
            }
            // 检查解密后视频文件是否存在
            if (encrypt == 1 && !FileUtils.isFileExist(decryptVideoPath)) {
                // 否则需要解密
                // 视频文件是否解密成功
                if (!CryptoUtil.decryptVideoFile(videoPath, decryptVideoPath, iv, key)) {
                    result.type = CODE_DECRYPT_FAIL;
                    return IotJson.toJson(result, "{}");
                }
            }
            // 创建retriever
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // With encryption on, the retriever reads the decrypted .tmp copy and not the
            // encrypted original.
            mediaMetadataRetriever.setDataSource(encrypt == 1 ? decryptVideoPath : videoPath);
            currentVideoPath = videoPath;
            // For example, a clip that reports 250 frames gives maxFrame 250, so indices 0 to 249
            // pass the check below.
            maxFrame = NumberUtils.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT), 1000);
            maxOffset = NumberUtils.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) , -1);
        }

        // 防止视频帧数计算错误，导致取帧失败
        if (frame >= maxFrame) {
            // 释放视频资源
            releaseVideo();
            // 删除解密后文件
            FileUtils.deleteFile(decryptVideoPath);
            // Besides failing the call, this path releases the retriever and deletes the decrypted
            // copy, so the next call decrypts and opens the video from scratch.
            result.type = CODE_FRAME_ERROR;
            return IotJson.toJson(result, "{}");
        }

        // 获取帧
        Bitmap bitmap = null;
        try {
            // getFrameAtIndex takes a zero-based frame index.
            bitmap = mediaMetadataRetriever.getFrameAtIndex(frame);
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            // 视频释放资源
            releaseVideo();
            // 删除解密后文件
            FileUtils.deleteFile(decryptVideoPath);
            result.type = CODE_FRAME_ERROR;
            return IotJson.toJson(result, "{}");
        }
        // A null frame does not release the retriever, so the same video stays open for the next
        // call.
        if (bitmap == null) {
            result.type = CODE_BITMAP_NULL;
            return IotJson.toJson(result, "{}");
        }

        try {
            float quality = ((Number) params[6]).floatValue();
            // 压缩
            byte[] jpeg = ImageProcess.compressToByteArray(bitmap, quality);
            // 编码
            result.base64Str = Base64.encodeToString(jpeg, Base64.NO_WRAP);
            // Size of the JPEG bytes in megabytes; for example, 524288 bytes gives 0.5.
            result.dataSize = (float) jpeg.length / 1024 / 1024;
            result.code = 0;
            return IotJson.toJson(result, "{}");
        } catch (Throwable e) {
            // Covers a bad quality argument and any failure during compression or encoding.
            LogUtils.et(TAG, e);
            result.type = CODE_BASE64_ERROR;
            return IotJson.toJson(result, "{}");
        }
    }

    @Override
    public String name() {
        return "videoFrameGetImageBase64";
    }

    /**
     * Exactly seven arguments are accepted, each of the type listed below; a null array or any
     * other length is rejected.
     */
    @Override
    public boolean paramsCheck(Object[] params) {
        // 视频文件 视频帧序号 视频时间 密钥 向量 加密开关 base64压缩质量
        // params[0] String
        // params[1] Number
        // params[2] Number
        // params[3] String
        // params[4] String
        // params[5] Number
        // params[6] Number
        return params != null
                && params.length == 7
                && (params[0] instanceof String)
                && (params[1] instanceof Number)
                && (params[2] instanceof Number)
                && (params[3] instanceof String)
                && (params[4] instanceof String)
                && (params[5] instanceof Number)
                && (params[6] instanceof Number);
    }

    @Override
    public Object defaultResult() {
        releaseVideo();
        return "{}";
    }
}
