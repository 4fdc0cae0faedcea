package com.sankuai.sailor.i18n.sdk;

/**
 * The region SDK under the name the dynamic-page container uses: I18nManager's one instance.
 */
public final class RegionManager {
    private RegionManager() {
    }

    public static I18nManager getInstance() {
        return I18nManager.getInstance();
    }
}
