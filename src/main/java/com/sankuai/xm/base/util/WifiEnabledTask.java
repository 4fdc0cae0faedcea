/*
 * Passes result code 0 with an empty label to the wrapped file plugin callback when execute runs,
 * and writes no log.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.imui.common.panel.plugin.FilePlugin$PermissionCallback;

public final class WifiEnabledTask extends MainThreadRunnable {
    public final FilePlugin$PermissionCallback callback;

    public WifiEnabledTask(FilePlugin$PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void execute() {
        this.callback.onResult(0, "");
    }
}
