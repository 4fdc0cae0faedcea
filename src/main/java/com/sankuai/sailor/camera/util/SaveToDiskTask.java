/*
 * Writes a bitmap to a file as a size-limited JPEG off the calling thread. It then posts the
 * result, either null or the caught exception, through the given Handler to
 * PictureSaveCallback.onPictureSaved. The post happens on success and on failure alike.
 */
package com.sankuai.sailor.camera.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.camera.PictureSaveCallback;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveToDiskTask implements Runnable {
    public final File file;
    public final Bitmap bitmap;
    public final long maxSize;
    public final Handler handler;
    public final PictureSaveCallback callback;

    public SaveToDiskTask(File file, Bitmap bitmap, long maxSize, Handler handler, PictureSaveCallback callback) {
        this.file = file;
        this.bitmap = bitmap;
        this.maxSize = maxSize;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        SailorUtils.logWarnWithTagCopy("CameraUtil", "saveToDiskAsync run");

        final Handler uiHandler = handler;
        final File imageFile = file;
        // A one-element array lets the anonymous Runnable read an exception that is assigned after
        // its declaration.
        final Exception[] errors = {null};
        try {
            // Either branch leaves it to the stream below to create or truncate the file.
            if (imageFile.exists()) {
                imageFile.delete();
            } else {
                imageFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                fos.write(PictureUtil.compressToMaxSize(bitmap, maxSize));
                fos.flush();
            } finally {
                fos.close();
            }
            SailorUtils.logWarnWithTagCopy("CameraUtil", "saveToDiskAsync success");
        } catch (Exception e) {
            errors[0] = e;
            SailorUtils.logWarnFormattedThrowable("CameraUtil", "saveToDiskAsync error", e);
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPictureSaved(errors[0]);
            }
        });
    }
}
