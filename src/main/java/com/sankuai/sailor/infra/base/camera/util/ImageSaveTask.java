/*
 * A Runnable that writes the bitmap to savePath, compressed by CameraUtil.compressBitmap under
 * maxBytes. It reports the outcome by posting to handler: null on success, or the caught exception
 * on failure.
 */
package com.sankuai.sailor.infra.base.camera.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.sankuai.sailor.infra.base.camera.SaveResultCallback;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageSaveTask implements Runnable {

    public final File savePath;
    public final Bitmap bitmap;
    public final long maxBytes;
    public final Handler handler;
    public final SaveResultCallback callback;

    public ImageSaveTask(File savePath, Bitmap bitmap, long maxBytes, Handler handler, SaveResultCallback callback) {
        this.savePath = savePath;
        this.bitmap = bitmap;
        this.maxBytes = maxBytes;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler handler = this.handler;
        final File file = this.savePath;
        try {
            // An existing file is deleted first; opening the FileOutputStream then creates it
            // again or truncates what is left.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            //使用文件流写入
            try (FileOutputStream out = new FileOutputStream(file)) {
                // maxBytes is widened to float here, so very large limits are rounded.
                out.write(CameraUtil.compressBitmap(bitmap, maxBytes));
                out.flush();
                out.close();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSaveResult(null);
                }
            });
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSaveResult(e);
                }
            });
        }

    }
}
