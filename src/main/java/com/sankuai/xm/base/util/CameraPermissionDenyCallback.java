/*
 * Logs a denied camera permission and passes result code 1 with the label "Camera" to the wrapped
 * camera plugin callback when execute runs.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.CameraPlugin$PermissionCallback;
import com.sankuai.xm.log.Logger2;

public final class CameraPermissionDenyCallback extends MainThreadRunnable {
    public final CameraPlugin$PermissionCallback callback;

    public CameraPermissionDenyCallback(CameraPlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Logger2.log("PermissionUtils", "PERMISSION_CAMERA deny");
        this.callback.onResult(1, "Camera");
    }
}
