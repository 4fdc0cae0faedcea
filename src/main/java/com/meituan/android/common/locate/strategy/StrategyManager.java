package com.meituan.android.common.locate.strategy;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.reporter.LocationPrefs;

/** Whether fixes are reverse-geocoded: the locate preference "enable_regeo", on unless set off. */
public final class StrategyManager {

    private static final StrategyManager INSTANCE = new StrategyManager();

    private StrategyManager() {
    }

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public boolean isReGeoEnabled() {
        SharedPreferences prefs = LocationPrefs.getPreferences();
        return prefs == null || prefs.getBoolean("enable_regeo", true);
    }
}
