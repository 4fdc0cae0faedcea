package com.meituan.sankuai.navisdk.api.inside.adapter;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;
import com.meituan.sankuai.navisdk.api.inside.interfaces.SubTypeProvider;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;

/**
 * Owns the global settings and one HornConfigHolder for its whole life.
 */
public final class GlobalSettingsAdapter implements SubTypeProvider {
    /**
     * Writes go through this setter so that each change is also reported.
     */
    public static final class GlobalSettingsSetter {
        @NonNull
        public final GlobalSettingsAdapter owner;

        public GlobalSettingsSetter(@NonNull GlobalSettingsAdapter owner) {
            this.owner = owner;
        }

        @NonNull
        public final GlobalSettingsAdapter getOwner() {
            return this.owner;
        }

        public final void setGlobalSettings(ScanCallbackHolder settings) {
            // The value is stored before it is reported, so the report's JSON matches the stored
            // value.
            this.owner.globalSettings = settings;
            StatisticLogFactory.createWithEntry("naviGlobalSettings", JsonUtils2.toJson(settings)).logWithLevel(2, "Navigator#setNaviGlobalSettings");
        }
    }

    @NonNull
    public final HornConfigHolder settingsSetter = new HornConfigHolder();
    public ScanCallbackHolder globalSettings;

    @Override
    @NonNull
    public final HornConfigHolder getSubType() {
        return this.settingsSetter;
    }

    @NonNull
    public final ScanCallbackHolder getGlobalSettings() {
        // Creates empty settings on first read when none were set.
        if (this.globalSettings == null) {
            this.globalSettings = new ScanCallbackHolder();
        }

        return this.globalSettings;
    }

    public GlobalSettingsAdapter() {
    }
}
