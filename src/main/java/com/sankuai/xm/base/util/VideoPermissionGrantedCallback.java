/*
 * When executed, reports code 0 and an empty detail string to the held VideoPlugin permission
 * callback, with no logging.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.VideoPlugin$PermissionCallback;

public final class VideoPermissionGrantedCallback extends MainThreadRunnable {
    public final VideoPlugin$PermissionCallback callback;

    public VideoPermissionGrantedCallback(VideoPlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        this.callback.onPermissionResult(0, "");
    }
}
