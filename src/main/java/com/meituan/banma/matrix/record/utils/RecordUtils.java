/*
 * Static, stateless helpers for camera capture and encoding. They repack a camera2 Image's three
 * YUV planes into one array in a chosen layout, and probe the first AVC encoder for a usable color
 * layout and CBR support. They also choose a camera FPS range and a preview size, and turn NV21
 * frames into rotated bitmaps that can be saved as JPEG. The layout codes returned by
 * getEncoderSupportInfo are the same ones getBytesFromImageAsType switches on.
 */
package com.meituan.banma.matrix.record.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Range;
import android.util.Size;

import androidx.annotation.RequiresApi;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.record.bean.CompareSizesByArea;
import com.meituan.banma.matrix.record.config.AbsRecordConfig;
import com.meituan.banma.matrix.record.config.VideoRecordConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecordUtils {
    private static final String TAG = "RecordUtils";

    /**
     * These are local layout codes, not MediaCodec color-format constants. 0 means no usable
     * layout was found.
     */
    public static final int COLOR_FORMAT_NOT_SUPPORT = 0;
    public static final int COLOR_FORMAT_YUV420P_I420 = 1;
    public static final int COLOR_FORMAT_YUV420P_YV12 = 2;
    public static final int COLOR_FORMAT_YUV420SP_NV21 = 3;
    public static final int COLOR_FORMAT_YUV420SP_NV12= 4;

    /**
     * Reads data as NV21 at the given size, compresses it to JPEG at quality 80 and decodes it
     * back, then rotates it 270 degrees for the front camera or 90 for the back.
     */
    public static Bitmap getBitmapImageFromYUV(byte[] data, int width, int height, boolean isFront) {
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvimage.compressToJpeg(new Rect(0, 0, width, height), 80, baos);
        byte[] rawImage = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        Matrix mat = new Matrix();
        if (isFront) {
            mat.postRotate(270);
        } else {
            mat.postRotate(90);
        }
        // A rotation of 90 or 270 swaps the dimensions, so a 1280x720 frame comes back as
        // 720x1280. The last argument enables filtering.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        return bitmap;
    }

    /**
     * 将此Image对象中的位数据复制到新的字节[]，按type指定的YUV420格式排列，
     * 数据的格式为 {Y的数据} + {U、V的数据}。
     */
    public static byte[] getBytesFromImageAsType(Image image, int type) {
        // 获取源数据，如果是YUV格式的数据planes的长度为3
        // plane[i]里面的实际数据可能存在byte[].length <= capacity (缓冲区总大小)
        final Image.Plane[] planes = image.getPlanes();

        // 数据有效宽度，一般的，图片width <= rowStride，这也是导致byte[].length <= capacity的原因
        // 所以我们只取width部分
        int width = image.getWidth();
        int height = image.getHeight();

        // 此处用来装填最终的YUV数据，需要1.5倍的图片大小，因为Y U V 比例为 4:2:0
        byte[] yuvBytes = new byte[
                width * height * ImageFormat.getBitsPerPixel(image.getFormat()) / 8
                ];
        // 目标数组的装填到的位置
        int dstIndex = 0;

        // 临时存储uv数据的
        byte uBytes[] = new byte[width * height / 4];
        byte vBytes[] = new byte[width * height / 4];
        int uIndex = 0;
        int vIndex = 0;

        int pixelsStride, rowStride;
        for (int i = 0; i < planes.length; i++) {
            pixelsStride = planes[i].getPixelStride();
            rowStride = planes[i].getRowStride();

            ByteBuffer buffer = planes[i].getBuffer();

            // 如果pixelsStride==2，一般的Y的buffer长度=640*480，UV的长度=640*480/2-1
            // 源数据的索引，y的数据是byte中连续的，u的数据是v向左移以为生成的，两者都是偶数位为有效数据
            byte[] bytes = new byte[buffer.capacity()];
            // Copies the whole plane into a heap array so it can be indexed with stride
            // arithmetic.
            buffer.get(bytes);

            int srcIndex = 0;
            // Copies width bytes per row, then jumps a full rowStride to skip row padding. For
            // example, width 640 with rowStride 704 skips 64 bytes per row.
            if (i == 0) {
                // 直接取出来所有Y的有效区域，也可以存储成一个临时的bytes，到下一步再copy
                for (int j = 0; j < height; j++) {
                    System.arraycopy(bytes, srcIndex, yuvBytes, dstIndex, width);
                    srcIndex += rowStride;
                    dstIndex += width;
                }
            } else if (i == 1) {
                // 根据pixelsStride取相应的数据
                for (int j = 0; j < height / 2; j++) {
                    for (int k = 0; k < width / 2; k++) {
                        uBytes[uIndex++] = bytes[srcIndex];
                        srcIndex += pixelsStride;
                    }
                    // After one row, srcIndex has moved width/2 × pixelsStride bytes: width when
                    // the stride is 2, width/2 when it is 1. Adding the rest of rowStride lands on
                    // the start of the next row.
                    if (pixelsStride == 2) {
                        srcIndex += rowStride - width;
                    } else if (pixelsStride == 1) {
                        srcIndex += rowStride - width / 2;
                    }
                }
            } else if (i == 2) {
                // 根据pixelsStride取相应的数据
                for (int j = 0; j < height / 2; j++) {
                    for (int k = 0; k < width / 2; k++) {
                        vBytes[vIndex++] = bytes[srcIndex];
                        srcIndex += pixelsStride;
                    }
                    if (pixelsStride == 2) {
                        srcIndex += rowStride - width;
                    } else if (pixelsStride == 1) {
                        srcIndex += rowStride - width / 2;
                    }
                }
            }
        }

        // dstIndex now points just past the luma block, and each case writes the chroma half
        // there. Any other type leaves that half zero-filled.
        switch (type) {
            // 根据要求的结果类型进行填充
            case COLOR_FORMAT_YUV420P_I420:
                System.arraycopy(uBytes, 0, yuvBytes, dstIndex, uBytes.length);
                System.arraycopy(vBytes, 0, yuvBytes, dstIndex + uBytes.length,vBytes.length);
                break;
            // Same planar layout as I420 but with V before U.
            case COLOR_FORMAT_YUV420P_YV12:
                System.arraycopy(vBytes, 0, yuvBytes, dstIndex, vBytes.length);

                System.arraycopy(uBytes, 0, yuvBytes,
                        dstIndex + vBytes.length, uBytes.length);
                break;
            // Interleaves V,U pairs. At 640x480, 76800 pairs fill the 153600 chroma bytes.
            case COLOR_FORMAT_YUV420SP_NV21:
                for (int i = 0; i < vBytes.length; i++) {
                    yuvBytes[dstIndex++] = vBytes[i];
                    yuvBytes[dstIndex++] = uBytes[i];
                }
                break;
            // Interleaves in U,V order.
            case COLOR_FORMAT_YUV420SP_NV12:
                for (int i = 0; i < vBytes.length; i++) {
                    yuvBytes[dstIndex++] = uBytes[i];
                    yuvBytes[dstIndex++] = vBytes[i];
                }
                break;
        }
        return yuvBytes;
    }

    /**
     * Picks the first codec in list order that encodes video/avc. It then maps that codec's
     * advertised color formats to the local layout codes and reports whether CBR is supported.
     */
    public static Pair<Integer, Boolean> getEncoderSupportInfo() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfo = mediaCodecList.getCodecInfos();
        MediaCodecInfo mediaCodecInfo = null;
        // 找到第一个支持AVC的编码器
        search:
        for (int i = 0, j = codecInfo.length; i < j; i++) {
            if (codecInfo[i].isEncoder()) {
                String[] names = codecInfo[i].getSupportedTypes();
                for (int k = 0, l = names.length; k < l; k++) {
                    if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(names[k])) {
                        mediaCodecInfo = codecInfo[i];
                        break search;
                    }
                }
            }
        }
        if (mediaCodecInfo == null) {
            // Returns code 0 and no CBR when no AVC encoder exists.
            return new Pair<>(COLOR_FORMAT_NOT_SUPPORT, false);
        }

        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.EncoderCapabilities encoderCapabilities = codecCapabilities.getEncoderCapabilities();
        int supportColorFormat = 0;
        // Later entries overwrite earlier ones, so if both formats are listed the one that comes
        // last wins. If neither is listed, the code stays 0.
        for (int i = 0, j = codecCapabilities.colorFormats.length; i < j; i++) {
            switch (codecCapabilities.colorFormats[i]) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                    supportColorFormat = COLOR_FORMAT_YUV420P_I420;
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                    // Semi-planar is mapped to NV12, which puts U before V.
                    supportColorFormat = COLOR_FORMAT_YUV420SP_NV12;
                    break;
                default:
                    break;
            }

        }
        return new Pair<>(supportColorFormat, encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR));
    }

    // 返回一个合适的 FPS
    public static Range<Integer> getSuitableFPS(CameraCharacteristics mCharacteristics, int minFPS) {
        Range<Integer>[] fpsRange = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRange != null && fpsRange.length > 0) {
            Range<Integer> res = fpsRange[0];
            for (Range<Integer> temp : fpsRange) {
                // 优先找上界为最大帧率且下界为期望帧率的，否则找上界最大、其次下界最大的
                if (temp.getUpper().equals(VideoRecordConfig.MAX_FPS) &&
                    temp.getLower().equals(minFPS)) {
                    res = temp;
                    break;
                }

                if (temp.getUpper() > res.getUpper() ||
                        (temp.getUpper().equals(res.getUpper()) && temp.getLower() > res.getLower())) {
                    res = temp;
                }
            }
            return res;
        }
        // Returns null when the camera lists no target FPS ranges.
        return null;
    }

    public static Size getSuitablePreviewSize(CameraCharacteristics mCharacteristics) {
        if (mCharacteristics == null) {
            return null;
        }

        Size size = null;

        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
        int height = AbsRecordConfig.DEFAULT_PREFERRED_HEIGHT;
        // Equals (int)(720 × 16/9) = 1280, so the preferred size is 1280x720.
        int width = (int) (AbsRecordConfig.DEFAULT_PREFERRED_HEIGHT * AbsRecordConfig.DEFAULT_PREFERRED_ASPECT);

        List<Size> suitableList = new ArrayList<>();
        for (Size s : sizes) {
            // An exact 1280x720 ends the scan and wins, even over a 16:9 size picked earlier.
            if (s.getHeight() == height && s.getWidth() == width) {
                size = s;
                break;
            }

            // 小于预期的尺寸时忽略
            if (s.getHeight() * s.getWidth() < height * width) {
                continue;
            }

            suitableList.add(s);
            // A size within 1e-5 of 16:9 becomes the pick, and a later one replaces an earlier
            // one. With 1920x1080 listed before 2560x1440, the result is 2560x1440.
            if (Math.abs((float) s.getWidth() / s.getHeight() - AbsRecordConfig.DEFAULT_PREFERRED_ASPECT) < 1e-5) {
                size = s;
            }
        }

        // With no exact or 16:9 match, the smallest large-enough size is chosen. For example,
        // 1440x1080 beats 1600x1200.
        if (size == null) {
            if (suitableList.size() > 0) {
                // 如果有面积不小于预期的，则选最小的
                size = Collections.min(suitableList, new CompareSizesByArea());
            } else {
                // 否则，选最大的
                size = Collections.max(Arrays.asList(sizes), new CompareSizesByArea());
            }
        }
        return size;
    }

    /**
     * Writes bitmap as JPEG at quality (0 to 100) to path, creating or overwriting the file. It
     * returns false for a null bitmap, an empty path, or any exception, which is logged. The
     * stream is closed by try-with-resources.
     */
    public static boolean saveBitmapToLocal(Bitmap bitmap, String path, int quality) {
        try {
            if (bitmap == null || TextUtils.isEmpty(path)) {
                return false;
            }

            File file = new File(path);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            }
            LogUtils.d(TAG, "The picture is save to your phone!");
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return false;
    }

}
