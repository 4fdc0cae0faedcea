package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform geocoder's time limit: with "enable_geocoder_timeout" on (the default) the lookup runs on
 * a worker and the locating thread waits at most "geocoder_timeout" ms (3000 by default).
 */
public final class GeoConfig {

    private static volatile GeoConfig instance;
    private final boolean geocoderTimeoutEnabled;
    private final long geocoderTimeout;

    private GeoConfig(Context context) {
        SharedPreferences prefs = context != null ? LocationPrefs.getPreferences(context) : LocationPrefs.getPreferences();
        geocoderTimeoutEnabled = prefs == null || prefs.getBoolean("enable_geocoder_timeout", true);
        geocoderTimeout = prefs == null ? 3000L : prefs.getLong("geocoder_timeout", 3000L);
    }

    public static GeoConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GeoConfig.class) {
                if (instance == null) {
                    instance = new GeoConfig(context);
                }
            }
        }
        return instance;
    }

    public boolean isGeocoderTimeoutEnabled() {
        return geocoderTimeoutEnabled;
    }

    public long getGeocoderTimeout() {
        return geocoderTimeout;
    }
}
