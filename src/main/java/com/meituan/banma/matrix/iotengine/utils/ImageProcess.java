/*
 * Converts Android bitmaps to raw pixel byte arrays, compresses or saves them as JPEG, and
 * decodes, downsamples or resizes them. The three pixel converters share one path: they convert to
 * ARGB_8888, copy the pixels into a heap buffer, and then either return that buffer's array or
 * pass it to the shared util to reorder the channels. The decode and resize helpers log any
 * Throwable and return null instead of throwing.
 */
package com.meituan.banma.matrix.iotengine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.imgproc.IMGPROCUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageProcess {

    private static final String TAG = "ImageProcess";

    public static final IMGPROCUtils util = IMGPROCUtils.getInstance(MatrixBaseInit.appContext());


    public static byte[] bitmapToBGR(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap targetBmp = bmp;
        // Converting to ARGB_8888 means copyPixelsToBuffer always writes 4 bytes per pixel in R,
        // G, B, A byte order, which is the layout the conversion call receives. The copy keeps the
        // source's mutability.
        if (targetBmp.getConfig() != Bitmap.Config.ARGB_8888) {
            targetBmp = targetBmp.copy(Bitmap.Config.ARGB_8888, bmp.isMutable());
        }
        // For ARGB_8888 the byte count is 4 bytes per pixel, so a 100x50 bitmap needs 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(targetBmp.getByteCount());
        targetBmp.copyPixelsToBuffer(buffer);
        ByteBuffer rgbm = util.RGBAToBGRBuffer(buffer, targetBmp.getWidth(), targetBmp.getHeight());
        // A null result from RGBAToBGRBuffer is passed on as null.
        if (rgbm != null) {
            return rgbm.array();
        }
        return null;
    }

    public static byte[] bitmapToRGB(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap targetBmp = bmp;
        if (targetBmp.getConfig() != Bitmap.Config.ARGB_8888) {
            targetBmp = targetBmp.copy(Bitmap.Config.ARGB_8888, bmp.isMutable());
        }
        ByteBuffer buffer = ByteBuffer.allocate(targetBmp.getByteCount());
        targetBmp.copyPixelsToBuffer(buffer);
        ByteBuffer rgbm = util.RGBAToRGBBuffer(buffer, targetBmp.getWidth(), targetBmp.getHeight());
        if (rgbm != null) {
            return rgbm.array();
        }
        return null;
    }

    public static byte[] bitmapToRGBA(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap targetBmp = bmp;
        if (targetBmp.getConfig() != Bitmap.Config.ARGB_8888) {
            targetBmp = targetBmp.copy(Bitmap.Config.ARGB_8888, bmp.isMutable());
        }
        ByteBuffer buffer = ByteBuffer.allocate(targetBmp.getByteCount());
        targetBmp.copyPixelsToBuffer(buffer);
        // The result is the heap buffer's own backing array, in R, G, B, A order, with no further
        // copy.
        return buffer.array();
    }

    public static byte[] compressToByteArray(Bitmap bitmap, float maxLength) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
        if (maxLength > 0) {
            // maxLength is in megabytes, so 0.5 gives a limit of 524288 bytes. Quality drops by 10
            // per retry until the JPEG fits or a pass at quality 0 has run, which is at most 10
            // recompressions. A maxLength of zero or less keeps the single quality-100 result.
            while (byteStream.size() > maxLength * 1024 * 1024 && quality > 0) {
                // The reset discards the previous attempt, so the stream holds only the latest
                // encoding.
                byteStream.reset();
                quality = quality - 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
            }
        }
        return byteStream.toByteArray();
    }

    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;

        try {
            // decodeFile returns null for missing or undecodable files, and a thrown error is
            // logged, so callers must handle a null result.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }

        return bitmap;
    }


    public static Bitmap getScaleBitmap(String path, int preferQuality) {
        Bitmap bitmap = null;

        try {
            // 先只读取原始图像尺寸
            BitmapFactory.Options options;
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            BitmapFactory.decodeFile(path, options);


            int w = options.outWidth, h = options.outHeight;

            // Integer division picks the smaller factor. For example, 4000x3000 with preferQuality
            // 1000 gives min(4, 3) = 3, which the decoder rounds down to 2. A factor below 1
            // decodes at full size. A preferQuality of 0 throws ArithmeticException, which is
            // caught below and yields null.
            int sampleSize = Math.min(w / preferQuality, h / preferQuality);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);

        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }

        return bitmap;
    }

    public static Bitmap resizedBitmap(Bitmap source, int preferQuality) {

        Bitmap resizedBitmap = null;

        try {
            float ratio = (float) source.getWidth() / source.getHeight();
            int width;
            int height;
            // The longer side becomes preferQuality and the other side keeps the aspect ratio,
            // truncated: 1920x1080 with preferQuality 640 gives 640x360. Square or portrait
            // sources fix the height instead.
            if (ratio > 1) {
                height = (int) (preferQuality / ratio);
                width = preferQuality;
            } else {
                height = preferQuality;
                width = (int) (preferQuality * ratio);
            }

            resizedBitmap = Bitmap.createScaledBitmap(source, width, height, true);
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }

        return resizedBitmap;
    }

    public static void saveBitmap(String savePath, Bitmap bitmap) {
        File file = new File(savePath);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // The output is always JPEG at quality 100, whatever the file extension, and the
            // stream is closed in finally even if compression or flush fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (IOException ex) {
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void saveBitmap(String savePath, int width, int height, byte[] buffer) {
        try {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ByteBuffer pixels = ByteBuffer.wrap(buffer);
            // buffer must hold at least width * height * 4 bytes in R, G, B, A order. A shorter
            // buffer makes this call throw, which is logged, and nothing is written.
            b.copyPixelsFromBuffer(pixels);
            ImageProcess.saveBitmap(savePath, b);
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }
}
