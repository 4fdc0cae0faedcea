/*
 * Helpers for storing photos: JPEG compression that lowers quality until the bytes fit a limit,
 * timestamped picture files in public storage or the app cache, a camera feature check, and an
 * async save. saveBitmapAsync ties these together. It hands ThreadUtils2 a SaveToDiskTask, which
 * calls compressToMaxSize, along with a Handler that reports back to PictureSaveCallback.
 */
package com.sankuai.sailor.camera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.camera.PictureSaveCallback;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PictureUtil {

    public static byte[] compressToMaxSize(Bitmap bitmap, float maxSize) {
        int quality = 100;
        int minQuality = 0;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        SailorUtils.logWarnWithTagCopy("CameraUtil", "图片压缩前大小：" + out.toByteArray().length + "byte");
        if (out.toByteArray().length <= maxSize) {
            return out.toByteArray();
        }
        // The loop first repeats quality 100, then tries 90, 80 and so on, and stops once the size
        // drops below maxSize. After the pass at 10 the quality reaches 0 and the loop ends, so
        // the returned bytes can still exceed maxSize.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            SailorUtils.logWarnWithTagCopy("CameraUtil", "质量压缩到原来的" + quality + "%时大小为：" + out.toByteArray().length + "byte");
            quality -= 10;
        } while (out.toByteArray().length >= maxSize && quality > minQuality);

        SailorUtils.logWarnWithTagCopy("CameraUtil", "图片压缩后大小：" + out.toByteArray().length + "byte");
        return out.toByteArray();
    }

    /**
     * 创建用于拍照的文件
     *
     * @param useCache false 时创建在外部共享存储，可被其他 App 访问；true 时创建在自身的内部存储，其他 App 无法访问
     * @return 指向被创建的文件的 File 对象
     */
    @Nullable
    public static File createPictureFile(boolean useCache) {
        // On IOException the error is logged and reported and null is returned, so callers must
        // check for null.
        try {
            return createStorageFile(Environment.DIRECTORY_PICTURES, useCache);
        } catch (IOException e) {
            SailorUtils.logWarnThrowable("CameraUtil", e);
            ExceptionReporter.reportException(PictureUtil.class, e);
        }

        return null;
    }

    public static File createStorageFile(String type, boolean useCache) throws IOException {
        // Only a File object is built and no file is created. Names have one-second resolution, so
        // two calls in the same second return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // The extension is .jpg for the pictures type, .mp4 for movies, and empty otherwise.
        String imageFileName = "EXAMPLE_RIDER_" + timeStamp +
                (TextUtils.equals(Environment.DIRECTORY_PICTURES, type) ? ".jpg" : (TextUtils.equals(Environment.DIRECTORY_MOVIES, type) ? ".mp4" : ""));
        File storageDir;
        if (!useCache) {
            storageDir = Environment.getExternalStoragePublicDirectory(type);
        } else {
            storageDir = PushLogger.getContext().getCacheDir();
        }

        // mkdir makes only the last path segment, so a missing parent, or a plain file at that
        // path, ends in IOException.
        if (!storageDir.exists() || !storageDir.isDirectory()) {
            boolean mkdir = storageDir.mkdir();
            if (!mkdir) {
                throw new IOException("storageDir mkdir return false");
            }
        }

        return new File(storageDir, imageFileName);
    }

    public static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static void saveBitmapAsync(Bitmap bitmap, long maxSize, File file, final PictureSaveCallback callback) {
        SailorUtils.logWarnWithTagCopy("CameraUtil", "saveToDiskAsync");

        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a Looper thread, and the callback runs there.
        Handler uiHandler = new Handler();
        ThreadUtils2.execute(new SaveToDiskTask(file, bitmap, maxSize, uiHandler, callback));
    }

}
