/*
 * Logs a refused storage-read permission and reports code 1 with "Storage.read" to a FilePlugin
 * callback, on the main thread via MainThreadRunnable.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.FilePlugin;
import com.sankuai.xm.log.Logger2;

public final class FileStoragePermissionTask extends MainThreadRunnable {
    public final FilePlugin.PermissionCallback callback;

    public FileStoragePermissionTask(FilePlugin.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Logger2.log("PermissionUtils", "PERMISSION_STORAGE_READ deny");
        // The callback sees the same code and string as for the image and video refusals; the log
        // line is the only difference.
        callback.onPermissionResult(1, "Storage.read");
    }
}
