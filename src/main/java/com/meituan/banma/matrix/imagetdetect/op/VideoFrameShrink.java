/*
 * Extracts one frame from a local video, decrypting it first when asked, and shrinks its raw ARGB
 * pixels. It stores the pixels, width and height as cached features instead of returning them.
 * Like the Base64 variant, it keeps an open MediaMetadataRetriever, its path and its frame count
 * in fields, and reuses them while calls name the same video. It releases them when a frame read
 * fails or defaultResult runs. call answers with a plain integer: 0 after caching, or a negative
 * code for each failure. saveBitmap is a standalone helper that writes a bitmap to disk as JPEG.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.CryptoUtil;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;
import com.sankuai.common.utils.NumberUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;

// 抽帧并压缩，结果缓存为特征
// 传【0】参数为视频文件路径
// 传【1】参数标识获取帧索引
// 传【2】参数标识获取视频时间
public class VideoFrameShrink extends JavaInterface {

    private static final String TAG = "VideoFrameShrink";

    private MediaMetadataRetriever mediaMetadataRetriever;
    private String currentVideoPath;
    private long maxFrame;
    private long maxOffset;

    /**
     * Returns the raw pixels in ARGB_8888 layout, converting a copy first if the frame uses
     * another config. The buffer is sized by getByteCount, which is 4 bytes per pixel for
     * ARGB_8888; for example, a 640x480 frame gives 1228800 bytes.
     */
    private byte[] getImgByte(Bitmap bitmap) {
        if(bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }

    @SneakyThrows
    private synchronized void releaseVideo() {
        if (mediaMetadataRetriever != null) {
            mediaMetadataRetriever.release();
            mediaMetadataRetriever = null;
        }
    }

    /**
     * Writes at JPEG quality 100. try-with-resources closes the stream, and an IOException is only
     * logged, so the caller gets no sign that writing failed.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public Object call(Object[] params) throws Exception {
        String videoPath = (String) params[0];
        String decryptVideoPath = videoPath + ".tmp";
        int frame = ((Number) params[1]).intValue();
        double offset = ((Number) params[2]).doubleValue();

        String key = (String) params[3];
        String iv = (String) params[4];
        // Encryption is on by default when the caller passes only five arguments.
        int encrypt = 1;
        if (params.length >= 6) {
            encrypt = ((Number) params[5]).intValue();
        }

        if (!TextUtils.equals(currentVideoPath, videoPath) || mediaMetadataRetriever == null) {
            // 释放上一个视频
            releaseVideo();
            // 视频文件是否存在
            if (!FileUtils.isFileExist(videoPath)) {
                // -10 means the source file is missing.
                return -10;
            }
            // 检查解密后视频文件是否存在
            if (encrypt == 1 && !FileUtils.isFileExist(decryptVideoPath)) {
                // 否则需要解密
                // 视频文件是否解密成功
                if (!CryptoUtil.decryptVideoFile(videoPath, decryptVideoPath, iv, key)) {
                    // -11 means decryption failed; no retriever has been opened at this point.
                    return -11;
                }
            }
            // 创建retriever
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // Reads the decrypted .tmp copy when encryption is on, otherwise the original file.
            mediaMetadataRetriever.setDataSource(encrypt == 1 ? decryptVideoPath : videoPath);
            currentVideoPath = videoPath;
            maxFrame = NumberUtils.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT), 1000);
            maxOffset = NumberUtils.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), -1);
        }

        // 防止视频帧数计算错误，导致取帧失败
        if (frame >= maxFrame) {
            // 释放视频资源
            releaseVideo();
            // 删除解密后文件
            FileUtils.deleteFile(decryptVideoPath);
            // -100 covers both an index past the frame count and an exception from the frame read;
            // both paths also release the retriever and delete the decrypted copy.
            return -100;
        }

        Bitmap bitmap = null;
        try {
            bitmap = mediaMetadataRetriever.getFrameAtIndex(frame);
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            // 视频释放资源
            releaseVideo();
            // 删除解密后文件
            FileUtils.deleteFile(decryptVideoPath);
            return -100;
        }
        if (bitmap == null) {
            // Returning -5 here keeps the retriever open for the next call on this video.
            return -5;
        }

        byte[] imgByte = getImgByte(bitmap);
        // Width and height come from the frame before shrinking and before recycle, and these are
        // the values cached below.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ByteBuffer imgBuf = ByteBuffer.wrap(imgByte);
        //图像压缩
        imgBuf = ImageProcess.util.shrinkImage(imgBuf, width, height);
        // The backing bytes of the shrunk buffer become the cached image feature.
        byte[] array = imgBuf.array();
        //回收Bitmap对象
        bitmap.recycle();

        // -5 again if shrinking produced no array; the bitmap was already recycled once its pixels
        // were copied into imgByte.
        if (array == null) {
            return -5;
        }

        String imageWidthFeatureKey, imageHeightFeatureKey, imageFeatureKey;
        // A non-empty seventh argument becomes the key prefix; for example, "cam" gives cam_width,
        // cam_height and cam_image. An empty or absent one falls back to the traffic-light keys.
        if (params.length >= 7 && !TextUtils.isEmpty((String)params[6])) {
            String identify = (String)params[6];
            imageWidthFeatureKey = identify + "_width";
            imageHeightFeatureKey = identify + "_height";
            imageFeatureKey = identify + "_image";
        } else {
            imageWidthFeatureKey = "traffic_light_detect_image_width";
            imageHeightFeatureKey = "traffic_light_detect_image_height";
            imageFeatureKey = "traffic_light_detect_image";
        }
        // The three features are written only after every earlier step succeeded, so a failed call
        // writes none of them.
        FeatureManager.getInstance().cacheNewFeature(imageWidthFeatureKey, width, 0);
        FeatureManager.getInstance().cacheNewFeature(imageHeightFeatureKey, height, 0);
        FeatureManager.getInstance().cacheNewFeature(imageFeatureKey, array, 0);
        return 0;
    }

    @Override
    public String name() {
        return "videoFrameShrink";
    }

    /**
     * Accepts five, six or seven arguments, each of the type listed below; null or any other
     * length is rejected. With five arguments encryption defaults to on, and with five or six the
     * default feature keys are used.
     */
    @Override
    public boolean paramsCheck(Object[] params) {
        // 视频文件 视频帧序号 视频时间 密钥 向量 加密开关 保存字段标识
        // params[0] String
        // params[1] Number
        // params[2] Number
        // params[3] String
        // params[4] String
        // params[5] Number
        // params[6] String
        if (params == null) {
            return false;
        }
        if (params.length == 5) {
            return (params[0] instanceof String)
                    && (params[1] instanceof Number)
                    && (params[2] instanceof Number)
                    && (params[3] instanceof String)
                    && (params[4] instanceof String);
        } else if (params.length == 6){
            return (params[0] instanceof String)
                    && (params[1] instanceof Number)
                    && (params[2] instanceof Number)
                    && (params[3] instanceof String)
                    && (params[4] instanceof String)
                    && (params[5] instanceof Number);
        } else {
            return params.length == 7
                    && (params[0] instanceof String)
                    && (params[1] instanceof Number)
                    && (params[2] instanceof Number)
                    && (params[3] instanceof String)
                    && (params[4] instanceof String)
                    && (params[5] instanceof Number)
                    && (params[6] instanceof String);
        }
    }

    @Override
    public Object defaultResult() {
        // Returns -99 as the fallback answer; the retriever is released first, so the next call
        // opens the video again.
        releaseVideo();
        return -99;
    }
}
