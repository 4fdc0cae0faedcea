/*
 * Supplies fixed bridge settings for the web container. App id, cat id 515, scheme and inner URL
 * key are constants, and token, SSO and extra-info values are null or false. Device id, Wi-Fi MAC
 * and device level are read from the device through PushLogger's context.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.titans.bridge.IBridgeConfig;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.Map;

public final class BridgeConfigImpl implements IBridgeConfig {

    public final String knbAppid() {
        ServiceProvider.getNetworkProviderConfig();
        return "KNB_APP_ID";
    }

    public final String ssoToken() {
        return null;
    }

    public final String wxId() {
        return null;
    }

    public final String userToken() {
        return null;
    }

    public final String imei(Context paramContext) {
        return AppUtil.getDeviceId(PushLogger.getContext());
    }

    public final int catId() {
        ServiceProvider.getNetworkProviderConfig();
        return 515;
    }

    /**
     * Access white-listing answers false for every string, while isSchemeInWhite below answers
     * true for every scheme.
     */
    public final boolean isAccessWhite(String paramString) {
        return false;
    }

    public final boolean isDebug() {
        return false;
    }

    public final boolean supportSSO() {
        return false;
    }

    public final boolean isSchemeInWhite(String paramString) {
        return true;
    }

    public final String scheme() {
        ServiceProvider.getMonitor();
        return "sailord://host.example/browser";
    }

    public final String mac(Context paramContext) {
        return AppUtil.getWifiMac(PushLogger.getContext());
    }

    public final String innerUrlKey() {
        return "inner_url";
    }

    public final Map<String, String> appInfoExtra() {
        return null;
    }

    @Override
    public final String getDeviceLevel(Context context) {
        // A null level falls back to UN_KNOW, so this method returns an enum name rather than
        // failing on null.
        DeviceUtil.LEVEL level = DeviceUtil.getDeviceLevel(PushLogger.getContext());
        level = level == null ? DeviceUtil.LEVEL.UN_KNOW : level;
        return level.name();
    }
}
