/*
 * Reports a granted result to a FilePlugin permission callback, delivered on the main thread
 * through MainThreadRunnable.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.FilePlugin;

public final class FileGrantTask extends MainThreadRunnable {
    public final FilePlugin.PermissionCallback callback;

    public FileGrantTask(FilePlugin.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // Code 0 with an empty string, unlike the 1 and "Storage.read" sent by the deny tasks in
        // this package.
        callback.onPermissionResult(0, "");
    }
}
