package com.dianping.titans.bridge;

import android.content.Context;

/**
 * Holds the app's bridge settings, set once at start.
 */
public final class BridgeConfigManager {

    private static volatile IBridgeConfig bridgeConfig;

    private BridgeConfigManager() {
    }

    public static void setBridgeConfig(IBridgeConfig config) {
        bridgeConfig = config;
    }

    public static IBridgeConfig getBridgeConfig() {
        return bridgeConfig;
    }

    /** The device id the app lets pages read, "" while no config is set. */
    public static String getIMEI(Context context) {
        IBridgeConfig config = bridgeConfig;
        return config == null ? "" : config.imei(context);
    }

    public static String getMac(Context context) {
        IBridgeConfig config = bridgeConfig;
        return config == null ? "" : config.mac(context);
    }

    public static String getDeviceLevel(Context context) {
        IBridgeConfig config = bridgeConfig;
        return config == null ? "" : config.getDeviceLevel(context);
    }
}
