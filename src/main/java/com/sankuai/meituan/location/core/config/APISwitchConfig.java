package com.sankuai.meituan.location.core.config;

/**
 * Switches between the native location engine and the old locate SDK. The engine library may be
 * loaded; each business (privacy token) stays on the old SDK until it is switched to the new API.
 */
public class APISwitchConfig {
    private static final APISwitchConfig INSTANCE = new APISwitchConfig();

    private APISwitchConfig() {
    }

    public static APISwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean canLoadSo() {
        return true;
    }

    public boolean isNewApi(String privacyToken) {
        return false;
    }
}
