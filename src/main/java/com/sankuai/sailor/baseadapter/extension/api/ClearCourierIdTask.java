/*
 * Runnable that sets the NetworkProviderConfig device value to "-1". UserChangeListener.onLogout
 * runs it through ThreadUtils2.executeTask.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;

public final class ClearCourierIdTask implements Runnable {
    @Override
    public void run() {
        NetworkProviderConfig.LiveDataHolder.setDeviceValue("-1");
    }
}
