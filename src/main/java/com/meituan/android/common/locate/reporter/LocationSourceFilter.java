/*
 * Decides whether a location fix should be reported by checking its coordinates and its source
 * against a blacklist of source names. One lazily built instance reads the blacklist once from the
 * "cacheConfig" JSON in the "privacy_horn_config" preferences, and shouldReport checks each
 * location against it.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocateSharedPreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONObject;

public class LocationSourceFilter {
    private static final String TAG;
    private static volatile LocationSourceFilter sInstance;
    /**
     * Comma-separated source names with a comma at each end; set only in the constructor.
     */
    private String blackList;

    static {
        TAG = "c ";
    }

    private LocationSourceFilter() {
        blackList = ",fast,";
        SharedPreferences prefs = LocateSharedPreferences.getPrefs("privacy_horn_config");
        if (prefs == null) {
            return;
        }
        String cacheConfig = prefs.getString("cacheConfig", "");
        if ("".equals(cacheConfig)) {
            return;
        }
        // Malformed JSON keeps the default ",fast,", and a missing key also yields "fast".
        try {
            // Wrap in commas so sources can be matched as whole entries.
            blackList = "," + new JSONObject(cacheConfig).optString("fromBlackList", "fast") + ",";
        } catch (Exception e) {
        }
    }

    public static LocationSourceFilter getInstance() {
        if (sInstance == null) {
            synchronized (LocationSourceFilter.class) {
                // The volatile field and second null check let only one thread construct the
                // instance.
                if (sInstance == null) {
                    sInstance = new LocationSourceFilter();
                }
            }
        }
        return sInstance;
    }

    public boolean shouldReport(MtLocation mtLocation) {
        if (mtLocation == null) {
            return false;
        }
        if (!LocationUtils.isValidLatLon(mtLocation)) {
            LogUtils.log(TAG + "location is not valid");
            return false;
        }
        String source = mtLocation.getFrom();
        // Scene 1 fixes count as "fast" whatever getFrom returns, so the default blacklist drops
        // them.
        if (mtLocation.getLocationScene() == 1) {
            source = "fast";
        }
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        // With blacklist ",fast,gps,", source "gps" matches ",gps,", while source "gp" does not
        // match.
        if (blackList.contains("," + source + ",")) {
            return false;
        }
        return true;
    }
}
