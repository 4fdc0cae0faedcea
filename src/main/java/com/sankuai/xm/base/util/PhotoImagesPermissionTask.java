/*
 * Logs a refused image-read permission and reports code 1 with "Storage.read" to a PhotoPlugin
 * callback, on the main thread via MainThreadRunnable.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin;
import com.sankuai.xm.log.Logger2;

public final class PhotoImagesPermissionTask extends MainThreadRunnable {
    public final PhotoPlugin.PermissionCallback callback;

    public PhotoImagesPermissionTask(PhotoPlugin.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Logger2.log("PermissionUtils", "PERMISSION_READ_MEDIA_IMAGES deny");
        // The video task sends the same code and string, so only the log line tells which
        // permission was refused.
        callback.onPermissionResult(1, "Storage.read");
    }
}
