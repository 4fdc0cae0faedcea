/*
 * When executed, logs a storage-read denial under the PermissionUtils tag and reports code 1 with
 * detail "Storage.read" to the held PhotoPlugin permission callback.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin$PermissionCallback;

public final class StorageReadDeniedCallback extends MainThreadRunnable {
    public final PhotoPlugin$PermissionCallback callback;

    public StorageReadDeniedCallback(PhotoPlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        com.sankuai.xm.log.Logger.log("PermissionUtils", "PERMISSION_STORAGE_READ deny");
        this.callback.onPermissionResult(1, "Storage.read");
    }
}
