/*
 * Pulls chosen frames from an encrypted video, optionally covers detected faces and license plates
 * with a mosaic, and writes each frame as a JPEG. videoFrameShrink checks its inputs, decrypts the
 * video to a ".tmp" file beside it, and then works on MatrixExecutorService. There it reads each
 * frame by index and passes it through desensitize: RGBA to RGB conversion, detection by
 * RpnEvaluator scripts from TrafficLightConfig, a mosaic for each box, and conversion back to
 * RGBA. saveBitmap then writes the result. Input failures and the worker's end go through
 * callback, which deletes the temp file and reports non-zero codes to MatrixMonitor.
 * decryptTmpVideoPath is instance state read by callback, exceptionMonitor and the worker, so
 * overlapping calls on one instance share it.
 */
package com.meituan.banma.matrix.imagetdetect.keyframe;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.Facedetret;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.imagetdetect.op.FaceDetectPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.LicensePlateDetectPostProcess;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.iotengine.utils.CryptoUtil;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;
import com.sankuai.common.utils.NumberUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class KeyFrameHandler {
    private static final String TAG = "KeyFrameHandler";

    /**
     * Set first thing in videoFrameShrink; callback deletes this file and exceptionMonitor
     * attaches the path to every report.
     */
    private String decryptTmpVideoPath = null;

    public interface HandlerCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    private void callback(HandlerCallback handlerCallback, int code, String msg) {
        // The temp file is removed before notifying, on success and on failure, even when
        // handlerCallback is null.
        FileUtils.deleteFile(decryptTmpVideoPath);

        if (handlerCallback != null) {
            if (code == 0) {
                handlerCallback.onSuccess();
            } else {
                handlerCallback.onFailed(code, msg);
                // Failures reach MatrixMonitor here only when a callback object was supplied.
                exceptionMonitor(code, msg);
            }
        }
    }

    private void exceptionMonitor(int code, String msg) {
        MatrixMonitor.report2ES(12000, 12035, String.valueOf(code), msg, decryptTmpVideoPath);
    }

    /**
     * Returns null for an index at or past the frame count (report code 5) or when retrieval
     * throws (code 6); the caller skips null frames.
     */
    private Bitmap getFrameBitmap(MediaMetadataRetriever mmr, int index, double srcFps, long maxFrame, long durationMs) {
        Bitmap bitmap = null;
        if (index >= maxFrame) {
            bitmap = null;
            exceptionMonitor(5, "shrink frame >= maxFrame");
        } else {
            try {
                bitmap = mmr.getFrameAtIndex(index);
            } catch (Throwable throwable) {
                bitmap = null;
                LogUtils.e(TAG, Log.getStackTraceString(throwable));
                exceptionMonitor(6, "get frame at index error");
            }
        }
        return bitmap;
    }

    /**
     * Returns srcBitmap itself when nothing is requested or nothing is detected, a new bitmap when
     * boxes were masked, or null if masking fails. The caller compares identity to decide which
     * bitmap to recycle.
     */
    public Bitmap desensitize(Bitmap srcBitmap, boolean desensitizeFace, boolean shrinkFaceLandMark, boolean desensitizeLicense) {
        if (desensitizeFace || desensitizeLicense) {
            List<Detectbbox> bboxResultList = new ArrayList<>();
            byte[] imgByte = getImgByte(srcBitmap);
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            // Both detectors and the mosaic step work on this 3-bytes-per-pixel copy, and the same
            // data array is shared between them.
            ByteBuffer rgbBuffer = ByteBuffer.wrap(imgByte);
            ByteBuffer convertBuffer = ImageProcess.util.RGBAToRGBBuffer(rgbBuffer, width, height);
            byte[] data = convertBuffer.array();

            // face detect
            if (desensitizeFace) {
                Detectbbox detectbbox = faceDetect(data, width, height, shrinkFaceLandMark);
                // Empty results are dropped, so if neither detector finds a box the original
                // bitmap is returned untouched.
                if (detectbbox != null && detectbbox.bboxlist.size() > 0) {
                    bboxResultList.add(detectbbox);
                }
            }
            // license plate detect
            if (desensitizeLicense) {
                Detectbbox detectbbox = licensePlateDetect(data, width, height);
                if (detectbbox != null && detectbbox.bboxlist.size() > 0) {
                    bboxResultList.add(detectbbox);
                }
            }

            if (bboxResultList.size() == 0) {
                return srcBitmap;
            }

            srcBitmap = mosaicDesensitize(data, width, height, bboxResultList);
        }
        return srcBitmap;
    }

    public Detectbbox faceDetect(byte[] data, int srcWidth, int srcHeight, boolean shrinkFaceLandMark) {
        // face detect
        int resizeWidth, resizeHeight;
        // Letterboxes to 320x320: the longer side becomes 320, the shorter is scaled to match, and
        // the padding is split with any odd pixel going right or bottom. For 1280x720:
        // resizeHeight = (int)(320/1280*720) = 180, paddingHeight 140, so borderTop 70 and
        // borderBottom 70, with no horizontal padding.
        if (srcWidth > srcHeight) {
            resizeWidth = 320;
            resizeHeight = (int) (resizeWidth / (float) srcWidth * srcHeight);
        } else {
            resizeHeight = 320;
            resizeWidth = (int) (resizeHeight / (float) srcHeight * srcWidth);
        }

        int paddingWidth = 320 - resizeWidth;
        int borderLeft = paddingWidth / 2;
        int borderRight = paddingWidth - borderLeft;

        int paddingHeight = 320 - resizeHeight;
        int borderTop = paddingHeight / 2;
        int borderBottom = paddingHeight - borderTop;

        // Shape handed to the script: 1, 3 and the 320 by 320 input size.
        int[] dimensions = new int[4];
        dimensions[0] = 1;
        dimensions[1] = 3;
        dimensions[2] = 320;
        dimensions[3] = 320;

        RpnEvaluator evaluator = new RpnEvaluator();
        evaluator.injectVariable("srcWidth", srcWidth);
        evaluator.injectVariable("srcHeight", srcHeight);
        evaluator.injectVariable("resizeWidth", resizeWidth);
        evaluator.injectVariable("resizeHeight", resizeHeight);
        // The crop size equals the full source size.
        evaluator.injectVariable("cropWidth", srcWidth);
        evaluator.injectVariable("cropHeight", srcHeight);
        evaluator.injectVariable("borderLeft", borderLeft);
        evaluator.injectVariable("borderRight", borderRight);
        evaluator.injectVariable("borderTop", borderTop);
        evaluator.injectVariable("borderBottom", borderBottom);
        evaluator.injectVariable("mean", new float[]{0.0f, 0.0f, 0.0f});
        evaluator.injectVariable("scale", new float[]{0.003921569f, 0.003921569f, 0.003921569f});
        evaluator.injectVariable("dimensions", dimensions);
        evaluator.injectVariable("data", data);

        evaluator.injectInterface(new FaceDetectPostProcess());
        try {
            Object value = evaluator.evaluate(TrafficLightConfig.FACE_DETECT_DSL).value;
            // Only a Facedetret[] result becomes boxes; any other result gives null, and a throw
            // is reported as code 9 and also gives null.
            if (value instanceof Facedetret[]) {
                Facedetret[] result = (Facedetret[]) value;
                return faceRect(result, shrinkFaceLandMark);
            }
        } catch (Throwable throwable) {
            LogUtils.d(TAG, Log.getStackTraceString(throwable));
            exceptionMonitor(9, throwable.toString());
        }

        return null;
    }

    /**
     * Builds one box per face. With shrinkFaceLandMark, the box wraps the landmark points widened
     * by eye, nose and mouth distances, with confidence 0. Without it, the detector rectangle and
     * its confidence are used. One face with fewer than 5 landmarks makes the whole call return
     * null, discarding every box.
     */
    public Detectbbox faceRect(Facedetret[] facedetret, boolean shrinkFaceLandMark) {
        Detectbbox detectbbox = new Detectbbox();
        for (int i = 0; i < facedetret.length; ++i) {
            Facedetret.Rect rect;
            Facedetret retIns = facedetret[i];

            if (shrinkFaceLandMark) {
                // landmark point
                if (retIns == null || retIns.landmark == null || retIns.landmark.size() < 5) {
                    // landmark有5个点
                    return null;
                }
                // Example: eyes (100,100),(160,100), nose (130,130), mouth corners
                // (110,160),(150,160). The hull is 100..160 by 100..160. The eye gap 60 widens
                // each side by 20, giving 80..180. Eye midline 100 to nose 130 is 30, so the top
                // moves up by 15 to 85. Mouth midline 160 to nose is 30, so the bottom moves down
                // to 190.
                int x0 = Integer.MAX_VALUE, x1 = 0, y0 = Integer.MAX_VALUE, y1 = 0;
                for (Facedetret.Point point : retIns.landmark) {
                    x0 = Math.min(x0, point.x);
                    x1 = Math.max(x1, point.x);
                    y0 = Math.min(y0, point.y);
                    y1 = Math.max(y1, point.y);
                }

                // 找到左眼，右眼，鼻子，左嘴角，右嘴角五个点的位置
                Facedetret.Point leftEye = retIns.landmark.get(0);
                Facedetret.Point rightEye = retIns.landmark.get(1);
                Facedetret.Point noise = retIns.landmark.get(2);
                Facedetret.Point leftMouth = retIns.landmark.get(3);
                Facedetret.Point rightMouth = retIns.landmark.get(4);
                int extendX0 = x0 - (int) (Math.abs(leftEye.x - rightEye.x) / 3.0);
                int extendX1 = x1 + (int) (Math.abs(leftEye.x - rightEye.x) / 3.0);
                int extendY0 = y0 - (int) (Math.abs((leftEye.y + rightEye.y) / 2.0 - noise.y) / 2.0);
                int extendY1 = y1 + (int) Math.abs((leftMouth.y + rightMouth.y) / 2.0 - noise.y);
                detectbbox.addBbox(extendX0, extendY0, extendX1, extendY1, 0.0f, 0);
            } else {
                rect = retIns.rect;
                detectbbox.addBbox(rect.pt1.x, rect.pt1.y, rect.pt2.x, rect.pt2.y, retIns.confidence, 0);
            }

        }
        return detectbbox;
    }

    public byte[] getImgByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Forcing ARGB_8888 keeps 4 bytes per pixel, which the RGBA-to-RGB conversion in
        // desensitize expects.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }

    /**
     * Uses the same 320x320 letterbox as faceDetect; the script must yield a Detectbbox directly,
     * and a throw is reported as code 10.
     */
    public Detectbbox licensePlateDetect(byte[] data, int srcWidth, int srcHeight) {
        // license plate detect
        int resizeWidth, resizeHeight;
        if (srcWidth > srcHeight) {
            resizeWidth = 320;
            resizeHeight = (int) (resizeWidth / (float) srcWidth * srcHeight);
        } else {
            resizeHeight = 320;
            resizeWidth = (int) (resizeHeight / (float) srcHeight * srcWidth);
        }

        int paddingWidth = 320 - resizeWidth;
        int borderLeft = paddingWidth / 2;
        int borderRight = paddingWidth - borderLeft;

        int paddingHeight = 320 - resizeHeight;
        int borderTop = paddingHeight / 2;
        int borderBottom = paddingHeight - borderTop;

        int[] dimensions = new int[4];
        dimensions[0] = 1;
        dimensions[1] = 3;
        dimensions[2] = 320;
        dimensions[3] = 320;

        RpnEvaluator evaluator = new RpnEvaluator();
        evaluator.injectVariable("srcWidth", srcWidth);
        evaluator.injectVariable("srcHeight", srcHeight);
        evaluator.injectVariable("resizeWidth", resizeWidth);
        evaluator.injectVariable("resizeHeight", resizeHeight);
        evaluator.injectVariable("cropWidth", srcWidth);
        evaluator.injectVariable("cropHeight", srcHeight);
        evaluator.injectVariable("borderLeft", borderLeft);
        evaluator.injectVariable("borderRight", borderRight);
        evaluator.injectVariable("borderTop", borderTop);
        evaluator.injectVariable("borderBottom", borderBottom);
        evaluator.injectVariable("mean", new float[]{0.0f, 0.0f, 0.0f});
        evaluator.injectVariable("scale", new float[]{0.003921569f, 0.003921569f, 0.003921569f});
        evaluator.injectVariable("dimensions", dimensions);
        evaluator.injectVariable("data", data);

        evaluator.injectInterface(new LicensePlateDetectPostProcess());
        try {
            Object value = evaluator.evaluate(TrafficLightConfig.LICENSEPLATE_DETECT_DSL).value;
            if (value instanceof Detectbbox) {
                Detectbbox result = (Detectbbox) value;
                return result;
            }
        } catch (Throwable throwable) {
            LogUtils.d(TAG, Log.getStackTraceString(throwable));
            exceptionMonitor(10, throwable.toString());
        }

        return null;
    }

    /**
     * Masks every box in turn; an error on any box abandons the frame with code 11 and returns
     * null. Otherwise the 3-channel data is converted back into a new ARGB_8888 bitmap, and a
     * conversion error gives code 12 and null.
     */
    public Bitmap mosaicDesensitize(byte[] data, int srcWidth, int srcHeight, List<Detectbbox> detectPositionList) {
        for (int i = 0; i < detectPositionList.size(); ++i) {
            Detectbbox detectbbox = detectPositionList.get(i);
            for (int j = 0; j < detectbbox.bboxlist.size(); ++j) {
                Detectbbox.Bbox bbox = detectbbox.bboxlist.get(j);
                if (bbox != null) {
                    try {
                        // The returned array is not used; the bitmap below is built from data.
                        mosaicDesensitize(data, srcWidth, srcHeight, bbox.x0, bbox.y0, bbox.x1, bbox.y1);
                    } catch (Throwable throwable) {
                        LogUtils.d(TAG, Log.getStackTraceString(throwable));
                        exceptionMonitor(11, throwable.toString());
                        return null;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        ByteBuffer rgbBuffer;
        try {
            rgbBuffer = ByteBuffer.wrap(data);
            ByteBuffer finalByteBuffer = ImageProcess.util.RGBToRGBABuffer(rgbBuffer, srcWidth, srcHeight);
            bitmap.copyPixelsFromBuffer(finalByteBuffer);
        } catch (Throwable throwable) {
            LogUtils.d(TAG, Log.getStackTraceString(throwable));
            exceptionMonitor(12, throwable.toString());
            return null;
        }
        return bitmap;
    }

    /**
     * Errors are reported as code 13 and swallowed, so the caller cannot tell whether the file was
     * written; the finally close covers an exception before the close in try.
     */
    public void saveBitmap(String imageFile, Bitmap bitmap, int bitmapQuality) {
        File imgFile = new File(imageFile);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Throwable throwable) {
            LogUtils.d(TAG, Log.getStackTraceString(throwable));
            exceptionMonitor(13, throwable.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    /**
     * Error codes: 1 bad video path, 2 decrypt failure, 3 empty frame list, 4 missing destination
     * directory, 14 worker exception. dstPathDir is only checked for existence; output files are
     * named from dstPrefix and the frame id alone.
     */
    public void videoFrameShrink(String videoPath, String key, String iv, double fps, List<Integer> frameIds, String dstPathDir, String dstPrefix, boolean desensitizeFace, boolean shrinkFaceLandMark, boolean desensitizeLicense, HandlerCallback handlerCallback) {
        decryptTmpVideoPath = videoPath + ".tmp";
        if (!TextUtils.isEmpty(videoPath) && FileUtils.isFileExist(videoPath)) {
            // An existing temp file is reused without decrypting again.
            if (!FileUtils.isFileExist(decryptTmpVideoPath)) {
                if (!CryptoUtil.decryptVideoFile(videoPath, decryptTmpVideoPath, key, iv)) {
                    LogUtils.d(TAG, "video decrypt error");
                    callback(handlerCallback, 2, "video decrypt error");
                    return;
                }
            }

            // These checks come after decryption, so on failure callback still deletes the freshly
            // decrypted temp file.
            if (frameIds == null || frameIds.size() == 0) {
                LogUtils.d(TAG, "frame id list is empty");
                callback(handlerCallback, 3, "frame id list is empty");
                return;
            }

            if (TextUtils.isEmpty(dstPathDir) || !FileUtils.isFileExist(dstPathDir)) {
                LogUtils.d(TAG, "dst dir is illegal");
                callback(handlerCallback, 4, "dst dir is illegal");
                return;
            }

            // The method returns before any frame is written; handlerCallback is invoked later on
            // the executor thread, which also reads frameIds.
            MatrixExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mmr = null;
                    try {
                        mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(decryptTmpVideoPath);
                        // The values 1000 and -1 are the defaults passed to parseLong for the
                        // frame count and the duration.
                        long maxFrame = NumberUtils.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT), 1000);
                        long durationMs = NumberUtils.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), -1); // ms

                        for (int i = 0; i < frameIds.size(); ++i) {
                            Bitmap srcBitmap = getFrameBitmap(mmr, frameIds.get(i), fps, maxFrame, durationMs);
                            if (srcBitmap != null) {
                                Bitmap dstBitmap = desensitize(srcBitmap, desensitizeFace, shrinkFaceLandMark, desensitizeLicense);
                                // The source is recycled only when desensitize returned a
                                // different bitmap; when it returned srcBitmap, that same bitmap
                                // is recycled after saving.
                                if (srcBitmap != dstBitmap) {
                                    srcBitmap.recycle();
                                }
                                // A null result, from a mosaic failure, skips the frame without
                                // writing a file.
                                if (dstBitmap != null) {
                                    saveBitmap(dstPrefix + "-" + String.valueOf(frameIds.get(i)), dstBitmap, TrafficLightConfig.BITMAP_QUALITY);
                                    dstBitmap.recycle();
                                }
                            }
                        }
                        // Success is reported even if some frames were skipped or failed to save.
                        callback(handlerCallback, 0, null);
                    } catch (Throwable throwable) {
                        LogUtils.d(TAG, Log.getStackTraceString(throwable));
                        callback(handlerCallback, 14, throwable.toString());
                    } finally {
                        if (mmr != null) {
                            try {
                                mmr.release(); // throws IOException since API 29
                            } catch (java.io.IOException ignored) {
                            }
                        }
                    }
                }
            });

        } else {
            LogUtils.d(TAG, "video path is illegal");
            callback(handlerCallback, 1, "video path is illegal");
        }
    }

    /**
     * Pixelates one box: shrinks the region by MOSAIC_IOS_FACTOR, then scales it back up over the
     * same region of data. For example, a factor of 0.1 turns a 100x60 box into a 10x6 block
     * before it is enlarged again.
     */
    public byte[] mosaicDesensitize(byte[] data, int srcWidth, int srcHeight, int x0, int y0, int x1, int y1) {
        int resizeWidth = (int) ((x1 - x0) * TrafficLightConfig.MOSAIC_IOS_FACTOR);
        int resizeHeight = (int) ((y1 - y0) * TrafficLightConfig.MOSAIC_IOS_FACTOR);
        // 缩小
        ByteBuffer resizedBuffer = ByteBuffer.wrap(ImageProcess.util.resizeBuffer(ByteBuffer.wrap(data), srcWidth, srcHeight, resizeWidth, resizeHeight, 3, 1,
                0, 0, x0, y0, x1 - x0, y1 - y0,
                0, 0, 0, 0).array());

        // 放大
        resizedBuffer = ImageProcess.util.resizeAreaBuffer(resizedBuffer, resizeWidth, resizeHeight,
                ByteBuffer.wrap(data), srcWidth, srcHeight, 3,
                0, 0, 0, 0, 0, 0, 0,
                x0, y0, x1 - x0, y1 - y0);

        return resizedBuffer.array();
    }
}
