package com.sankuai.xm.imui.localconfig;

import com.sankuai.xm.base.util.LocalConfigBase;

/**
 * The chat UI's switches from the IM config store (key "imui_config"): whether the @ page and the
 * web view page of a file may open (both off until the config turns them on).
 */
public final class LocalConfigManager extends LocalConfigBase {
    private static volatile LocalConfigManager instance;

    public static LocalConfigManager getInstance() {
        if (instance == null) {
            synchronized (LocalConfigManager.class) {
                if (instance == null) {
                    LocalConfigManager manager = new LocalConfigManager();
                    manager.configure("imui_config", false, false);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public boolean isAtPageEnabled() {
        return objectConfig.optBoolean("at_page", false);
    }

    public boolean isWebViewPageEnabled() {
        return objectConfig.optBoolean("web_view_page", false);
    }
}
