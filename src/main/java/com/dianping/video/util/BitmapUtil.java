/*
 * Decodes an image from a file path or content URL into a bitmap that fits requested bounds and
 * stands upright according to its EXIF orientation. loadBitmap gets the pixel size from
 * readBitmapSize and the rotation from readPictureDegree, or from a shared BitmapInfo cache when
 * an entry is present. It then picks a power-of-two sample size for decoding and applies any
 * remaining rotation and downscale with a Matrix. Content URLs are opened through a privacy
 * content resolver created for the caller's tag, and any other string is read as a file path.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.android.privacy.interfaces.def.DefaultPrivacyContentResolver;

import java.io.FileDescriptor;
import java.io.InputStream;

public final class BitmapUtil {
    /**
     * Keyed by content URL and created on first use with room for 30 entries; a field still at -1
     * in an entry is re-read on lookup.
     */
    public static LruCache<String, BitmapInfo> cache;

    public static Bitmap loadBitmap(Context context, int maxWidth, int maxHeight, String contentUrl, String tag) {
        if (cache == null) {
            cache = new LruCache<>(30);
        }

        BitmapInfo info = cache.get(contentUrl);
        if (info != null) {
            // Only placeholder fields are re-read, so a cached size or degree saves opening the
            // source again.
            if (info.width <= 0 || info.height <= 0) {
                int[] result = readBitmapSize(context, tag, contentUrl);
                info.width = result[0];
                info.height = result[1];
            }

            if (info.degree == -1) {
                info.degree = readPictureDegree(context, tag, contentUrl);
            }
        } else {
            info = new BitmapInfo();
            int[] result = readBitmapSize(context, tag, contentUrl);
            info.width = result[0];
            info.height = result[1];
            info.degree = readPictureDegree(context, tag, contentUrl);
        }

        // For 90 or 270 degrees the stored width and height are swapped so the bounds are compared
        // with the upright image; for example, a 4000x3000 photo at 90 degrees is handled as
        // 3000x4000.
        long width = info.degree == 90 || info.degree == 270 ? info.height : info.width;
        long height = info.degree == 90 || info.degree == 270 ? info.width : info.height;
        long maxWidthL = maxWidth;
        long maxHeightL = maxHeight;
        // Caps the requested box at 2048 while keeping its ratio; for example, 1080x4096 becomes
        // 540x2048. Height is checked first, so when both sides exceed 2048 and width was larger,
        // width can still be above 2048 afterwards.
        if (maxHeightL > 2048) {
            maxWidthL = maxWidthL * 2048 / maxHeightL;
            maxHeightL = 2048;
        } else if (maxWidthL > 2048) {
            maxHeightL = maxHeightL * 2048 / maxWidthL;
            maxWidthL = 2048;
        }

        // A bound of zero or less means unconstrained. A single missing side is derived from the
        // image ratio. With both sides given, one side is enlarged so the box has the image's
        // ratio and covers the request: a 3000x4000 image asked for 1080x1080 gives 1080x1440.
        // With neither side given, the image's own size is used.
        if (maxWidthL > 0 || maxHeightL > 0) {
            if (maxWidthL <= 0 && maxHeightL > 0) {
                maxWidthL = maxHeightL * width / height;
            } else if (maxWidthL > 0 && maxHeightL <= 0) {
                maxHeightL = maxWidthL * height / width;
            } else {
                if (maxHeightL * width < maxWidthL * height) {
                    maxHeightL = maxWidthL * height / width;
                } else {
                    maxWidthL = maxHeightL * width / height;
                }
            }
        } else {
            maxWidthL = width;
            maxHeightL = height;
        }

        int sampleSize = 1;
        float finalScale = 1;
        // The ratio of target width to upright width; for the example above, 1080/3000 = 0.36.
        float scaleF = maxWidthL / (width * 1.0f);
        if (Float.compare(scaleF, 1) < 0) {
            // Doubles until the sampled width would fall below the target, then steps back once,
            // giving the largest power of two that still decodes at least at target size; with
            // 0.36, the loop stops at 4 (1.44 > 1) and settles on 2.
            do {
                sampleSize = sampleSize * 2;
            } while (Float.compare(sampleSize * scaleF, 1) <= 0);
            sampleSize /= 2;

            // Doubles further while either sampled side exceeds 4096; this can push the decode
            // below the target, in which case finalScale ends up at or above 1 and no upscale
            // follows.
            while (width / sampleSize > 4096 || height / sampleSize > 4096) {
                sampleSize = sampleSize * 2;
            }
            // The scale still needed after sampling; in the example, 2 × 0.36 = 0.72, so a
            // 1500-wide decode is reduced to 1080.
            finalScale = sampleSize * scaleF;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bitmap;
        // The descriptor is closed by try-with-resources after decoding; an open or decode
        // exception is logged and the method returns null.
        if (URLUtil.isContentUrl(contentUrl)) {
            PrivacyContentResolver cr = Privacy.createContentResolver(context, tag);
            try (final ParcelFileDescriptor parcelFileDescriptor = ((DefaultPrivacyContentResolver) cr).openFileDescriptor(Uri.parse(contentUrl), "r")) {
                final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            } catch (Exception e) {
                UnifyCodeLog.e("BitmapUtildecodeBitmap", DiagnosticUtils.stackTraceToString(e));
                return null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(contentUrl, options);
        }

        // Any failure here, including a null decode or running out of memory, is swallowed and
        // leaves the bitmap as it was decoded.
        if (info.degree != 0 || finalScale < 1) {
            try {
                Matrix m = new Matrix();
                if (info.degree != 0) {
                    m.postRotate(info.degree);
                }

                if (finalScale < 1) {
                    m.postScale(finalScale, finalScale);
                }

                // createBitmap can return the source itself when the matrix changes nothing, so
                // the source is recycled only when a new bitmap comes back.
                Bitmap sc = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != sc) {
                    bitmap.recycle();
                }
                bitmap = sc;
            } catch (Throwable e) {
                // do nothing
            }
        }

        return bitmap;
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. A content URL that
     * cannot be opened gives {-1, -1}; a file that cannot be decoded leaves outWidth and outHeight
     * at BitmapFactory's -1.
     */
    public static int[] readBitmapSize(Context context, String tag, String contentUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        int width = -1;
        int height = -1;
        if (URLUtil.isContentUrl(contentUrl)) {
            PrivacyContentResolver cr = Privacy.createContentResolver(context, tag);
            try (final ParcelFileDescriptor parcelFileDescriptor = ((DefaultPrivacyContentResolver) cr).openFileDescriptor(Uri.parse(contentUrl), "r")) {
                final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            } catch (Exception e) {
                UnifyCodeLog.e("BitmapUtilreadBitmapSize", DiagnosticUtils.stackTraceToString(e));
                return new int[]{ -1, -1 };
            }

            width = options.outWidth;
            height = options.outHeight;
        } else {
            BitmapFactory.decodeFile(contentUrl, options);
            width = options.outWidth;
            height = options.outHeight;
        }

        return new int[] { width, height };
    }

    /**
     * Maps the EXIF orientation to 0, 90, 180 or 270. Flipped or transposed orientations, a
     * missing tag and any read error give 0; errors are also logged.
     */
    public static int readPictureDegree(Context context, String tag, String contentUrl) {
        int degree = 0;
        try {
            ExifInterface exifInterface;
            if (URLUtil.isContentUrl(contentUrl)) {
                PrivacyContentResolver cr = Privacy.createContentResolver(context, tag);
                try (final InputStream in = ((DefaultPrivacyContentResolver) cr).openInputStream(Uri.parse(contentUrl))) {
                    exifInterface = new ExifInterface(in);
                }
            } else {
                exifInterface = new ExifInterface(contentUrl);
            }

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                   case ExifInterface.ORIENTATION_ROTATE_90:
                       degree = 90;
                       break;
                   case ExifInterface.ORIENTATION_ROTATE_180:
                       degree = 180;
                       break;
                   case ExifInterface.ORIENTATION_ROTATE_270:
                       degree = 270;
                       break;
            }
        } catch (Throwable e) {
            UnifyCodeLog.e("BitmapUtilreadPictureDegree", DiagnosticUtils.stackTraceToString(e));
        }
        return degree;
    }

    /**
     * A value of -1 marks a field not read yet; loadBitmap fills in only those fields.
     */
    public static final class BitmapInfo {
        public int width = -1;
        public int height = -1;
        public int degree = -1;

        @Override
        @NonNull
        public String toString() {
            // For example, "4000 : 3000 : 90".
            return width + " : " + height + " : " + degree;
        }
    }

}
