/*
 * Logs a refused image-read permission and reports code 1 with "Storage.read" to a FilePlugin
 * callback, on the main thread via MainThreadRunnable.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.FilePlugin;
import com.sankuai.xm.log.Logger2;

public final class FileImagesPermissionTask extends MainThreadRunnable {
    public final FilePlugin.PermissionCallback callback;

    public FileImagesPermissionTask(FilePlugin.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Logger2.log("PermissionUtils", "PERMISSION_READ_MEDIA_IMAGES deny");
        // The storage and video tasks send the same code and string, so only the log line tells
        // which permission was refused.
        callback.onPermissionResult(1, "Storage.read");
    }
}
