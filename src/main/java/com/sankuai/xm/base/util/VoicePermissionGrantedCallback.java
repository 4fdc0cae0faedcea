/*
 * When executed, reports code 0 and an empty detail string to the held VoicePlugin permission
 * callback, with no logging.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.VoicePlugin$PermissionCallback;

public final class VoicePermissionGrantedCallback extends MainThreadRunnable {
    public final VoicePlugin$PermissionCallback callback;

    public VoicePermissionGrantedCallback(VoicePlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        this.callback.onPermissionResult(0, "");
    }

}
