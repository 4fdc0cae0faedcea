package com.dianping.titans.bridge;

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
}
