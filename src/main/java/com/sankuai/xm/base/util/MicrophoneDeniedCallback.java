/*
 * When executed, logs a microphone denial under the PermissionUtils tag and reports code 1 with
 * detail "Microphone" to the held VoicePlugin permission callback.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.VoicePlugin$PermissionCallback;

public final class MicrophoneDeniedCallback extends MainThreadRunnable {
    public final VoicePlugin$PermissionCallback callback;

    public MicrophoneDeniedCallback(VoicePlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        com.sankuai.xm.log.Logger.log("PermissionUtils", "PERMISSION_MICROPHONE deny");
        this.callback.onPermissionResult(1, "Microphone");
    }
}
