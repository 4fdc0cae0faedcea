/*
 * Supplies environment info to DDLoaderManager: city id, user id, uuid and channel from
 * PlatformInfo, with debug off and network calls made through the call factory registered as oknv.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;

public final class MercuryLoadConfig implements com.meituan.met.mercury.load.core.EnvInfoProvider {
    @Override
    public String getCityId() {
        // Concatenating with an empty string turns a null city id into the text "null".
        return PlatformInfo.getInstance().getCityId() + "";
    }

    @Override
    public String getUserId() {
        return PlatformInfo.getInstance().getUserId();
    }

    @Override
    public String getUuid() {
        return PlatformInfo.getInstance().getUuid();
    }

    public int getMobileAppId() {
        ServiceProvider.getInstance();
        return 515;
    }

    @Override
    public String getChannel() {
        return PlatformInfo.getInstance().getChannel();
    }

    @Override
    public boolean enableDebug() {
        return false;
    }

    public com.sankuai.meituan.retrofit2.raw.RawCall.Factory getCallFactory() {
        // Same factory name that OknvCallFactory delegates to.
        return com.meituan.android.singleton.RawCallFactoryRegistry.getCallFactory("oknv");
    }
}
