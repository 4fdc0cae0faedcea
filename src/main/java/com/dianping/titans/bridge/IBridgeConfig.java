package com.dianping.titans.bridge;

import android.content.Context;

import java.util.Map;

/**
 * The app's settings for the JS bridge: ids the bridge reports, which urls and schemes it trusts,
 * and the device facts it may hand to pages.
 */
public interface IBridgeConfig {

    String knbAppid();

    String ssoToken();

    String wxId();

    String userToken();

    String imei(Context context);

    int catId();

    boolean isAccessWhite(String url);

    boolean isDebug();

    boolean supportSSO();

    boolean isSchemeInWhite(String scheme);

    String scheme();

    String mac(Context context);

    String innerUrlKey();

    Map<String, String> appInfoExtra();

    String getDeviceLevel(Context context);
}
