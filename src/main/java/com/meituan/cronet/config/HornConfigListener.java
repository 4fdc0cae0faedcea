/*
 * On each successful config push, it logs the new text, raises CronetConfigManager.initStatus to 2
 * if it was lower, applies the config and runs Cronet initialization again. Failed callbacks
 * change nothing.
 */
package com.meituan.cronet.config;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.cronet.util.CronetLogger;

public final class HornConfigListener implements HornCallback {

    @Override
    public final void onChanged(boolean success, String result) {
        if (!success) {
            return;
        }

        CronetLogger.logDebug("cronet config changed, result:", result);
        if (CronetConfigManager.initStatus < 2) {
            CronetConfigManager.initStatus = 2;
        }
        CronetConfigManager.updateConfig(result);
        CronetConfigManager.initCronet();
    }

}
