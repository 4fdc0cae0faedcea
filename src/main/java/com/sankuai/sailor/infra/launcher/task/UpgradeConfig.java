/*
 * Supplies the upgrade library with environment values. These are the channel as the Horn value, a
 * fixed app name, the city id, the uuid, and a user id that depends on login state.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.meituan.multiprocess.MultiProcessConfig;
import com.meituan.android.upgrade.UpgradeEnvironment;

import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;

public final class UpgradeConfig extends UpgradeEnvironment {
    public MultiProcessConfig getMultiProcessConfig() {
        return new MultiProcessConfig();
    }

    @Override
    public String getHornValue() {
        String channel = PlatformInfo.getInstance().getChannel();
        // A null or empty channel becomes an empty string; getCityId applies the same rule to the
        // city id.
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    @Override
    public String getAppName() {
        ServiceProvider.getInstance();
        return "SailorCourier";
    }

    @Override
    public String getCityId() {
        String cityId = PlatformInfo.getInstance().getCityId();
        return TextUtils.isEmpty(cityId) ? "" : cityId;
    }

    @Override
    public String getUuid() {
        return PlatformInfo.getInstance().getUuid();
    }

    @Override
    public String getUserId() {
        MutableLiveData<String> liveData = NetworkProviderConfig.LiveDataHolder.aliasLiveData;
        // Logged-out users get "-1" instead of the PlatformInfo user id.
        if (ProviderRegistry.getInstance().getConfigProvider().isAccountLoggedIn()) {
            return PlatformInfo.getInstance().getUserId();
        } else {
            return "-1";
        }
    }
}
