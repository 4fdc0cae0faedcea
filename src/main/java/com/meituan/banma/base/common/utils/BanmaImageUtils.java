/*
 * Helpers that decode, orient, crop, scale, compress and save photo files. Most paths follow the
 * same order: read the EXIF orientation with getRotation, decode bounds only to choose a sample
 * size, decode the pixels, rotate or mirror them with a Matrix, then write with Bitmap.compress.
 * The static initializer fills shared state for the sizing code: the longer and shorter screen
 * sides and the cache directory for upload copies. saveToDiskAsync runs compression on a worker
 * thread and reports back through a Handler.
 */
package com.meituan.banma.base.common.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BanmaImageUtils {
    /**
     * Output directory for createUploadSuitPic: the external cache dir, or the internal cache dir
     * when the external one cannot be read.
     */
    private static final String CACHE_DIR;
    /**
     * Holds the shorter screen side (the min of the metrics); SCREEN_WIDTH holds the longer one.
     */
    private static final int SCREEN_HEIGHT;
    private static final int SCREEN_WIDTH;
    public static final String TAG = "BanmaImageUtils";

    /**
     * EXIF orientation reduced to a rotation in degrees (0, 90, 180 or 270) plus a mirror flag.
     */
    public static class ExifInfo {
        boolean flip;
        int rotation;

        public ExifInfo(int rotation, boolean flip) {
            this.rotation = rotation;
            this.flip = flip;
        }
    }

    public interface ICallback {
        void onFailure();

        void onSuccess();
    }

    static {
        // Runs at class load, so CommonAgent.getApplication() must already return the application;
        // non-positive metrics fall back to fixed sizes below.
        String shareImageDir;
        try {
            shareImageDir = CommonAgent.getApplication().getExternalCacheDir().getAbsolutePath();
        } catch (Exception ex) {
            LogUtils.et(TAG, ex);
            shareImageDir = null;
        }
        int m1 = Math.max(CommonAgent.getApplication().getResources().getDisplayMetrics().widthPixels, CommonAgent.getApplication().getResources().getDisplayMetrics().heightPixels);
        int m2 = Math.min(CommonAgent.getApplication().getResources().getDisplayMetrics().widthPixels, CommonAgent.getApplication().getResources().getDisplayMetrics().heightPixels);
        if (m2 <= 0) {
            m2 = 1920;
        }
        SCREEN_HEIGHT = m2;
        if (m1 <= 0) {
            m1 = 1080;
        }
        SCREEN_WIDTH = m1;
        if (TextUtils.isEmpty(shareImageDir)) {
            shareImageDir = CommonAgent.getApplication().getCacheDir().getAbsolutePath();
        }
        CACHE_DIR = shareImageDir;
    }

    /**
     * Works in displayed orientation, so width and height are swapped for 90 and 270. Each side's
     * ratio to the request is truncated, the smaller is taken, and the result is at least 1.
     * Example: a 4000x3000 file rotated 90 with a 1080x1920 request gives min(4000/1920,
     * 3000/1080) = 2. A 2000x500 image against 1000x1000 gives min(0, 2), which is raised to 1.
     */
    private static int calculateInSampleSize(Options options, int reqWidth, int reqHeight, int rotate) {
        int height;
        int width;
        final int realHeight;
        // Swap dimensions when the image is rotated by 90 or 270 degrees
        if (rotate == 90 || rotate == 270) {
            realHeight = options.outWidth;
            width = options.outHeight;
            height = realHeight;
        } else {
            height = options.outHeight;
            width = options.outWidth;
        }
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = (int) (((float) height) / ((float) reqHeight));
            inSampleSize = Math.min(heightRatio, (int) (((float) width) / ((float) reqWidth)));
        }
        return Math.max(1, inSampleSize);
    }

    /**
     * Crops a region chosen on screen and writes it as JPEG quality 100 to saveImgName, which is
     * used as a full path. cropBound is in the coordinates of cropViewBound, the view showing the
     * image. EXIF mirroring is not applied here.
     */
    public static void cropImage(String rawImgPath, String saveImgName, Rect cropViewBound, Rect cropBound) {
        Bitmap croppedImageBitmap;
        int scaleRatio = 1;
        Options options = new Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Config.RGB_565;
        float ratio = 1.0f;
        float scale;
        BitmapFactory.decodeFile(rawImgPath, options);
        ExifInfo isRotated = getRotation(rawImgPath);
        // Doubles the decode ratio until each side is at most 1.5 times the matching screen side.
        // For 90 and 270 the stored width is checked against the short side because it becomes the
        // displayed height. Example: outWidth 4000 against a 2340 long side gives a limit of 3510,
        // so ratio stops at 2.
        if (isRotated.rotation == 0 || isRotated.rotation == 180) {
            while (((float) options.outWidth) / ratio > ((float) SCREEN_WIDTH) * 1.5f) {
                ratio *= 2.0f;
            }
            while (((float) options.outHeight) / ratio > ((float) SCREEN_HEIGHT) * 1.5f) {
                ratio *= 2.0f;
            }
            scale = ((float) options.outWidth) / ratio;
            scaleRatio = cropViewBound.width();
        } else {
            while (((float) options.outWidth) / ratio > ((float) SCREEN_HEIGHT) * 1.5f) {
                ratio *= 2.0f;
            }
            while (((float) options.outHeight) / ratio > ((float) SCREEN_WIDTH) * 1.5f) {
                ratio *= 2.0f;
            }
            scale = ((float) options.outHeight) / ratio;
            scaleRatio = cropViewBound.width();
        }
        // Decoded displayed width divided by the view width maps view pixels to bitmap pixels. For
        // example, 2000 / 1000 = 2, so a crop left of 100 becomes 200.
        scale /= (float) scaleRatio;
        Rect cropRect = new Rect((int) (((float) cropBound.left) * scale), (int) (((float) cropBound.top) * scale), (int) (((float) cropBound.right) * scale), (int) (((float) cropBound.bottom) * scale));
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = (int) ratio;
        croppedImageBitmap = BitmapFactory.decodeFile(rawImgPath, options);
        // Rotation happens before cropping because cropRect is in displayed orientation.
        if (isRotated.rotation != 0) {
            Matrix m = new Matrix();
            m.reset();
            m.postRotate((float) isRotated.rotation);
            croppedImageBitmap = Bitmap.createBitmap(croppedImageBitmap, 0, 0, croppedImageBitmap.getWidth(), croppedImageBitmap.getHeight(), m, true);
        }
        // A crop that overruns the right or bottom edge is skipped, and the whole rotated bitmap
        // is saved.
        if (cropRect.left + cropRect.width() <= croppedImageBitmap.getWidth() && cropRect.top + cropRect.height() <= croppedImageBitmap.getHeight()) {
            croppedImageBitmap = Bitmap.createBitmap(croppedImageBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        }
        save2Storage(croppedImageBitmap, saveImgName, true, 100);
    }

    /**
     * Reads only the header, so no pixels are allocated, and returns the stored size with no EXIF
     * rotation applied.
     */
    public static Rect getImageBounds(String picPath) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Decodes a subsampled bitmap sized for width x height in displayed orientation, then rotates
     * it upright. Returns null when the file cannot be decoded. Mirroring is not applied.
     */
    @Nullable
    public static Bitmap getRotatedBitmap(String imagePath, int width, int height) {
        ExifInfo isRotated = getRotation(imagePath);
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height, isRotated.rotation);
        options.inJustDecodeBounds = false;
        Bitmap degreeBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (degreeBitmap == null) {
            return null;
        }
        if (isRotated.rotation == 0) {
            return degreeBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.preRotate((float) isRotated.rotation);
        return Bitmap.createBitmap(degreeBitmap, 0, 0, degreeBitmap.getWidth(), degreeBitmap.getHeight(), matrix, true);
    }

    /**
     * Maps EXIF orientation values 1 to 8 to a rotation and a flip; for example, 5 gives 270 with
     * flip and 7 gives 90 with flip. Value 1, a missing or unknown value, or an unreadable file
     * gives 0 without flip.
     */
    public static ExifInfo getRotation(String imagePath) {
        int degree = 0;
        boolean flip = false;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            switch (exif.getAttributeInt("Orientation", 1)) {
                case 2:
                    flip = true;
                    break;
                case 3:
                    degree = 180;
                    break;
                case 4:
                    degree = 180;
                    flip = true;
                    break;
                case 5:
                    degree = 270;
                    flip = true;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 7:
                    degree = 90;
                    flip = true;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "Can't read EXIF tags from file [" + imagePath + "]");
        }
        return new ExifInfo(degree, flip);
    }

    /**
     * Full-size decode in RGB_565 (2 bytes per pixel, no alpha); returns null if the file cannot
     * be decoded.
     */
    public static Bitmap getBitmapFromPath(String picPath) {
        Options options = new Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Config.RGB_565;
        return BitmapFactory.decodeFile(picPath, options);
    }

    /**
     * Takes ownership of bitmap: when a new bitmap is produced, the input is recycled, so callers
     * must use only the return value. Null input gives null, and no transform returns the same
     * instance. The mirror (x scale -1) is set before the rotation.
     */
    public static Bitmap rotateAndFlipBitmap(Bitmap bitmap, int degree, boolean isFlip) {
        if (bitmap == null) {
            return null;
        }
        if (degree == 0 && !isFlip) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (isFlip) {
            matrix.postScale(-1.0f, 1.0f);
        }
        if (degree != 0) {
            matrix.postRotate((float) degree);
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Rewrites the file in place with the orientation baked into the pixels. It writes PNG when
     * the path ends in lowercase ".png" and JPEG otherwise, both at quality 100. Empty paths and
     * upright images are left alone, and errors are only logged.
     */
    public static void rotatePic(String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            ExifInfo isRotated = getRotation(picPath);
            if (isRotated.rotation != 0 || isRotated.flip) {
                try {
                    Options options = new Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Config.RGB_565;
                    Bitmap degreeBitmap = rotateAndFlipBitmap(BitmapFactory.decodeFile(picPath, options), isRotated.rotation, isRotated.flip);
                    boolean isJPEG = true;
                    if (picPath.endsWith(".png")) {
                        isJPEG = false;
                    }
                    save2Storage(degreeBitmap, picPath, isJPEG, 100);
                } catch (Exception e) {
                    LogUtils.w(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Creates missing parent directories and the file, then compresses b into it. Returns the
     * file, or null after logging any exception, including one from a null bitmap. Errors when
     * closing the stream are ignored.
     */
    public static File save2Storage(Bitmap b, String picPath, boolean isJPEG, int quality) {
        FileOutputStream fos = null;
        try {
            File file = new File(picPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            b.compress(isJPEG ? CompressFormat.JPEG : CompressFormat.PNG, quality, fos);
            return file;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Scales to exactly w x h, so the aspect ratio changes when the factors differ: 200x100 to
     * 100x100 uses 0.5 and 1. Returns null on any exception.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, double w, double h) {
        try {
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            Matrix mm = new Matrix();
            mm.postScale(((float) w) / width, ((float) h) / height);
            return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, mm, true);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * Tries JPEG qualities 100, 90, and so on down to 0, and keeps the first result within
     * maxSizeInKB * 1024 bytes; a 200 KB limit is 204800 bytes. The buffer is reset between tries
     * so that only the current attempt is measured. If quality 0 is still too large, options ends
     * at -10 and the method throws before opening the output file. The bitmap is not recycled.
     */
    public static void compressAndGenImage(Bitmap image, String outPutFilePath, long maxSizeInKB) throws IOException {
        if (image == null) {
            throw new IOException("image is null");
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            while (true) {
                if (options < 0) {
                    break;
                }
                image.compress(CompressFormat.JPEG, options, baos);
                if (baos.toByteArray().length <= 1024L * maxSizeInKB) {
                    break;
                }
                baos.reset();
                options -= 10;
            }
            if (options < 0) {
                throw new IOException("can't compress to maxSizeInKb : " + maxSizeInKB + " ");
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outPutFilePath);
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    /**
     * Deletes the source only after compression succeeded; a failed decode surfaces as "image is
     * null", is logged, and the source is kept.
     */
    public static void compressAndGenImage(String originPicPath, String outputPath, int imageSizeInKB, boolean deleteOriginal) {
        try {
            compressAndGenImage(getBitmapFromPath(originPicPath), outputPath, (long) imageSizeInKB);
            if (deleteOriginal) {
                File originPic = new File(originPicPath);
                if (originPic.exists()) {
                    originPic.delete();
                }
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Uses 1.5 times the shorter screen side as the longest allowed edge, so 1080 gives 1620.
     */
    public static File createUploadSuitPic(String rawPicPath, int quality, boolean isPng, boolean isBackGround) {
        return createUploadSuitPic(rawPicPath, quality, isPng, isBackGround, (int) (((float) SCREEN_HEIGHT) * 1.5f));
    }

    /**
     * Writes an upright, downsampled copy to CACHE_DIR. Its name comes from Md5FileNameGenerator
     * applied to the raw path, plus the extension, so the same path always maps to the same file.
     * A foreground call returns an existing file unchanged, while isBackGround rebuilds it.
     * Returns null for an empty path, a failed decode or an I/O error.
     */
    public static File createUploadSuitPic(String rawPicPath, int quality, boolean isPng, boolean isBackGround, int reqLength) {
        if (TextUtils.isEmpty(rawPicPath)) {
            return null;
        }
        String sha1FilePath = String.format("%1$s/%2$s%3$s", new Object[]{CACHE_DIR, new Md5FileNameGenerator().generate(rawPicPath), isPng ? ".png" : ".jpg"});
        File destFile = new File(sha1FilePath);
        if (!isBackGround && destFile.exists()) {
            return destFile;
        }
        ExifInfo exifInfo = getRotation(rawPicPath);
        FileOutputStream fileOutputStream = null;
        try {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Config.RGB_565;
            BitmapFactory.decodeFile(rawPicPath, options);
            // The factor comes from the longest side: 4000 against 1620 is 2.47, rounded up to 3,
            // which the decoder rounds down to a power of two. Images within reqLength decode at
            // full size.
            float factor = ((float) Math.max(options.outHeight, options.outWidth)) / ((float) reqLength);
            if (((double) factor) > 1.0d) {
                options.inSampleSize = (int) Math.ceil((double) factor);
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = rotateAndFlipBitmap(BitmapFactory.decodeFile(rawPicPath, options), exifInfo.rotation, exifInfo.flip);
            if (bitmap == null) {
                return null;
            }
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(destFile);
            bitmap.compress(isPng ? CompressFormat.PNG : CompressFormat.JPEG, quality, fileOutputStream);
            return destFile;
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, e);
            return null;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Compresses into file on AsyncTask's pool, then posts the callback to a Handler bound to the
     * calling thread, which therefore needs a Looper. A null callback is allowed. Only an
     * IOException becomes onFailure.
     */
    public static void saveToDiskAsync(final Bitmap bitmap, final long maxSizeInKb, final File file, final ICallback cb) {
        final Handler handler = new Handler();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    boolean create;
                    if (file.exists()) {
                        // Deleting an existing file counts as success because
                        // compressAndGenImage's stream recreates it. A false result from delete or
                        // create reports failure without writing.
                        create = file.delete();
                    } else {
                        create = file.createNewFile();
                    }
                    if (create) {
                        BanmaImageUtils.compressAndGenImage(bitmap, file.getPath(), maxSizeInKb);
                        notifySuccess();
                    } else {
                        notifyFailure(handler, cb);
                    }
                } catch (IOException e) {
                    LogUtils.w(BanmaImageUtils.TAG, e.getMessage());
                    notifyFailure(handler, cb);
                }
            }

            private void notifySuccess() {
                handler.post(new Runnable() {
                    public void run() {
                        if (cb != null) {
                            cb.onSuccess();
                        }
                    }
                });
            }

            private void notifyFailure(Handler handler, final ICallback cb) {
                handler.post(new Runnable() {
                    public void run() {
                        if (cb != null) {
                            cb.onFailure();
                        }
                    }
                });
            }
        });
    }
}
