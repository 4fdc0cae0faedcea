/*
 * In the map role, each HornConfigItem is routed by horn group to a HornJsonConfig. That config is
 * created on the first apply and removed on release once it holds no items, and test, get2 and
 * getJson read through the same map. In the action role, call either turns off a
 * ForegroundSwitchManager or caches a LanguageModel for an Application. The entries field is cast
 * to match the role, so the handler methods fit instances built by the no-arg constructor, and
 * call fits instances built with a target object.
 */
package com.meituan.android.mrn.config.handler;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.utils.config.ConfigHandler;
import com.meituan.android.mrn.utils.config.ConfigItem2;
import com.sankuai.sailor.homepage.api.model.ForegroundSwitchManager;
import com.rallavik.android.i18n.client.locale.LocaleUtil;
import com.rallavik.android.i18n.client.model.LanguageModel;

import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

/**
 * Two roles. The no-arg constructor maps horn groups to HornJsonConfig. The (entries, mode)
 * constructor makes an rx action whose effect depends on mode.
 */
public final class ConcurrentConfigStore implements ConfigHandler, Action1 {
    /**
     * Picks the behavior of call. Map instances use 0.
     */
    public final int mode;
    /**
     * Either a ConcurrentHashMap from horn group to HornJsonConfig, or the target object used by
     * call.
     */
    public final Object entries;

    public ConcurrentConfigStore(Object entries, int mode) {
        this.mode = mode;
        this.entries = entries;
    }

    /**
     * Returns null when no item has been applied for the group, or when its last item was
     * released.
     */
    public JsonObject getJson(String hornGroup) {
        HornJsonConfig hornJsonConfig = (HornJsonConfig) ((ConcurrentHashMap) this.entries).get(hornGroup);
        if (hornJsonConfig != null) {
            return hornJsonConfig.getJsonData();
        }
        return null;
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public synchronized void apply(ConfigItem2 configItem2) {
        HornConfigItem hornConfigItem = (HornConfigItem) configItem2;
        String hornGroup = hornConfigItem.getHornGroup();
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.entries;
        HornJsonConfig hornJsonConfig = (HornJsonConfig) concurrentHashMap.get(hornGroup);
        if (hornJsonConfig == null) {
            hornJsonConfig = new HornJsonConfig(hornGroup);
            concurrentHashMap.put(hornGroup, hornJsonConfig);
        }
        hornJsonConfig.apply(hornConfigItem);
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public boolean test(ConfigItem2 configItem2) {
        HornConfigItem hornConfigItem = (HornConfigItem) configItem2;
        String hornGroup = hornConfigItem.getHornGroup();
        HornJsonConfig hornJsonConfig = (HornJsonConfig) ((ConcurrentHashMap) this.entries).get(hornGroup);
        return hornJsonConfig != null && hornJsonConfig.test(hornConfigItem);
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public Object get2(ConfigItem2 configItem2) {
        HornConfigItem hornConfigItem = (HornConfigItem) configItem2;
        String hornGroup = hornConfigItem.getHornGroup();
        // Assumes the group exists, as test would report. An unknown group throws
        // NullPointerException.
        return ((HornJsonConfig) ((ConcurrentHashMap) this.entries).get(hornGroup)).get2(hornConfigItem);
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public synchronized void release(ConfigItem2 configItem2) {
        HornConfigItem hornConfigItem = (HornConfigItem) configItem2;
        String hornGroup = hornConfigItem.getHornGroup();
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.entries;
        HornJsonConfig hornJsonConfig = (HornJsonConfig) concurrentHashMap.get(hornGroup);
        if (hornJsonConfig != null) {
            hornJsonConfig.release(hornConfigItem);
            if (hornJsonConfig.isItemsEmpty()) {
                concurrentHashMap.remove(hornGroup);
            }
        }
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Mode 1 ignores obj. Every other mode treats obj as the LanguageModel to cache.
        switch (this.mode) {
            case 1:
                ((ForegroundSwitchManager) this.entries).enabled = false;
                return;
            default:
                LocaleUtil.cacheLanguageModel((Application) this.entries, (LanguageModel) obj);
                return;
        }
    }

    public ConcurrentConfigStore() {
        this.mode = 0;
        this.entries = new ConcurrentHashMap();
    }
}
