/*
 * Logs a refused video-read permission and reports code 1 with "Storage.read" to a FilePlugin
 * callback, on the main thread via MainThreadRunnable.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.FilePlugin;
import com.sankuai.xm.log.Logger2;

public final class FileVideoPermissionTask extends MainThreadRunnable {
    public final FilePlugin.PermissionCallback callback;

    public FileVideoPermissionTask(FilePlugin.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Logger2.log("PermissionUtils", "PERMISSION_READ_MEDIA_VIDEO deny");
        // The image and storage tasks pass identical arguments, so the callback cannot tell a
        // video refusal apart from them.
        callback.onPermissionResult(1, "Storage.read");
    }
}
