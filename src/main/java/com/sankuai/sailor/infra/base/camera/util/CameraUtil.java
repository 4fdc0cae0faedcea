/*
 * Produces JPEG bytes under a size limit and saves them: saveBitmap wraps the bitmap, file and
 * callback in an ImageSaveTask, which calls compressBitmap and reports back through a Handler
 * bound to the caller's thread. createPictureFile and createStorageFile build a timestamped file
 * path in the cache or a public directory, and hasCamera checks for a front or rear camera.
 */
package com.sankuai.sailor.infra.base.camera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.camera.SaveResultCallback;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CameraUtil {


    /**
     * Tries JPEG quality 100, then steps down by 10 to a lowest of 10, stopping at the first
     * output under limitSize; if quality 10 is still too large, its bytes are returned anyway.
     * Example with limit 200000: 500000 at 100, 300000 at 90 and 180000 at 80 returns the
     * quality-80 bytes.
     */
    public static byte[] compressBitmap(Bitmap bm, float limitSize) {
        //质量从100开始，每次降低10，直到大小满足要求
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        SailorUtils.logWarnWithTagCopy("CameraUtil", "图片压缩前大小：" + baos.toByteArray().length+"byte");
        if(baos.toByteArray().length <= limitSize){
            return baos.toByteArray();
        }else{
            while (true){
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                SailorUtils.logWarnWithTagCopy("CameraUtil", "质量压缩到原来的" + quality + "%时大小为：" + baos.toByteArray().length+"byte");
                quality -= 10;
                if( baos.toByteArray().length < limitSize || quality <= 0){
                    break;
                }
            }
        }
        SailorUtils.logWarnWithTagCopy("CameraUtil", "图片压缩后大小：" + baos.toByteArray().length+"byte");
        return baos.toByteArray();
    }

    @Nullable
    public static File createPictureFile(boolean isCache) {
        try {
            return createStorageFile(Environment.DIRECTORY_PICTURES, isCache);
        } catch (IOException e) {
            SailorUtils.logWarnThrowable("CameraUtil", e);
            ExceptionReporter.reportException(CameraUtil.class, e);
        }
        return null;
    }

    /**
     * Returns only a path, not a created file, and calls within one second get the same name.
     * Pictures get .jpg, movies get .mp4 and other types get no extension.
     */
    public static File createStorageFile(@NonNull String directoryType, boolean isCache) throws IOException {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        final String timeStamp = sdf.format(new Date(System.currentTimeMillis()));
        final String imageFileName = "APP_RIDER_" + timeStamp +
                (TextUtils.equals(Environment.DIRECTORY_PICTURES, directoryType) ? ".jpg" : (TextUtils.equals(Environment.DIRECTORY_MOVIES, directoryType) ? ".mp4" : ""));
        File storageDir;
        if (isCache) {
            storageDir = PushLogger.getContext().getCacheDir();
        } else {
            storageDir = Environment.getExternalStoragePublicDirectory(directoryType);
        }
        // mkdir makes just one level, and it fails if a plain file already holds the name, which
        // raises the IOException.
        if(!storageDir.exists() || !storageDir.isDirectory()) {
            if(!storageDir.mkdir()) {
                throw new IOException("storageDir mkdir return false");
            }
        }
        return new File(storageDir, imageFileName);
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller needs one, and the
     * callback runs on that thread.
     */
    public static void saveBitmap(Bitmap bitmap, long maxBytes, File path, SaveResultCallback callback) {
        final Handler handler = new Handler();
        ThreadUtils2.execute(new ImageSaveTask(path, bitmap, maxBytes, handler, callback));
    }
}
