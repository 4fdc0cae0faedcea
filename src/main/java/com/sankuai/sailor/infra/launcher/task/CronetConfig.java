/*
 * Supplies the Cronet engine configuration: the application context, the httpdns IP-fetch URL and
 * IP passed in by CronetTask, and fixed values for debug and config name. getDefaultConfig lets
 * Horn-delivered values override the constructor values while the httpdns AB test is enabled.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.cronet.config.CronetConfigProvider;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.provider.ServiceProvider;

public final class CronetConfig extends CronetConfigProvider {
    private final Application application;
    private final String url;
    /**
     * May be null, since CronetTask reads it from the compass hosts map without a check.
     */
    private final String httpdnsIp;

    public CronetConfig(Application application, String url, String httpdnsIp) {
        this.application = application;
        this.url = url;
        this.httpdnsIp = httpdnsIp;
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public CronetConfigProvider.StringPair getDefaultConfig() {
        // AB 测试开启时，优先使用 Horn 下发的 httpdns 配置
        HornConfigManager hornConfigManager = HornConfigManager.Holder.INSTANCE;
        // Each Horn value replaces its default independently and only when non-empty. For example,
        // a Horn URL with an empty Horn IP yields the Horn URL paired with the constructor IP.
        String localUrl = url;
        String localHttpdnsIp = httpdnsIp;
        if (hornConfigManager.isHttpdnsABTestEnabled()) {
            String abTestUrl = hornConfigManager.getHttpdnsIpFetchUrl();
            String abTestIp = hornConfigManager.getHttpdnsIp();
            if (!TextUtils.isEmpty(abTestUrl)) {
                localUrl = abTestUrl;
            }
            if (!TextUtils.isEmpty(abTestIp)) {
                localHttpdnsIp = abTestIp;
            }
        }
        return new CronetConfigProvider.StringPair(localUrl, localHttpdnsIp);
    }

    @Override
    public String getAppId() {
        return PlatformInfo.getInstance().getUuid();
    }

    @Override
    public int getSampleRate() {
        ServiceProvider.getInstance();
        return 515;
    }

    @Override
    public long getTimeoutMillis() {
        return com.meituan.android.singleton.CitySingleton.getCity().getCityId();
    }

    @Override
    public String getConfigName() {
        return "sailor-cronet-config";
    }
}
