/*
 * When executed, reports code 0 and an empty detail string to the held PhotoPlugin permission
 * callback, with no logging.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin$PermissionCallback;

public final class PhotoPermissionGrantedCallback extends MainThreadRunnable {
    public final PhotoPlugin$PermissionCallback callback;

    public PhotoPermissionGrantedCallback(PhotoPlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        this.callback.onPermissionResult(0, "");
    }
}
