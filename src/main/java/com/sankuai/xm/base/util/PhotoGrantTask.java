/*
 * Reports a granted result to a PhotoPlugin permission callback, delivered on the main thread
 * through MainThreadRunnable.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin;

public final class PhotoGrantTask extends MainThreadRunnable {
    public final PhotoPlugin.PermissionCallback callback;

    public PhotoGrantTask(PhotoPlugin.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // Code 0 with an empty string, unlike the 1 and "Storage.read" sent by the photo deny
        // tasks.
        callback.onPermissionResult(0, "");
    }
}
