/*
 * Sniffer config that takes the city id from PlatformInfo and the user id from the device
 * LiveData's current value, cast to String; both are read on each call.
 */
package com.sankuai.sailor.launcher.task;

import androidx.annotation.NonNull;

import com.meituan.android.common.sniffer.SnifferConfig;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;

public final class SnifferConfigImpl extends SnifferConfig {

    @Override
    public String getCityId() {
        return PlatformInfo.getInstance().getCityId();
    }

    @NonNull
    @Override
    public String getUserId() {
        return (String) NetworkProviderConfig.LiveDataHolder.getDeviceLiveData().getValue();
    }
}
