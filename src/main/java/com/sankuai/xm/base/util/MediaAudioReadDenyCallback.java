/*
 * Logs that reading media audio was denied and passes result code 1 with the label "Storage.read"
 * to the wrapped file plugin callback when execute runs.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.FilePlugin$PermissionCallback;
import com.sankuai.xm.log.Logger2;

public final class MediaAudioReadDenyCallback extends MainThreadRunnable {
    public final FilePlugin$PermissionCallback callback;

    public MediaAudioReadDenyCallback(FilePlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Logger2.log("PermissionUtils", "PERMISSION_READ_MEDIA_AUDIO deny");
        this.callback.onResult(1, "Storage.read");
    }
}
