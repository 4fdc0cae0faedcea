/*
 * Holds per-source geohash minimum values, a time and distance window for a perceived result,
 * database record limits and several report and filter switches. All of them come from one JSON
 * string stored in shared preferences under "locate_geo_match". Construction loads that string
 * when preferences can be obtained. saveConfig merges a new object into the fields and queues its
 * text on the caller's editor. Getters return the values as the last load or save left them.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeoMatchConfig {
    private static volatile GeoMatchConfig instance;

    private int firstGpsGeoHashMinValue = 8;

    private int gpsGeoHashMinValue = 6;
    private int nlpGeoHashMinValue = 6;
    private int otherGeoHashMinValue = 6;
    private long perceivedResultValidTime = 30;
    private double perceivedResultValidDistance = 50;

    private boolean enableGeoMatchResultReport = false;

    private int dbGearsRecordsLimit = 100;
    private int dbGeoRecordsLimit = 30;
    private boolean enableUpdateDbBabelReport = false;
    private boolean enableDbFilterWifi = true;

    /**
     * Public, so a caller can build an instance apart from the one getInstance keeps. A null
     * context or application context leaves every field at its initializer.
     */
    public GeoMatchConfig(Context context) {
        SharedPreferences prefs = context != null && context.getApplicationContext() != null ? LocationPrefs.getPreferences(context.getApplicationContext()) : null;
        if (prefs != null) {
            loadConfig(prefs);
        }
    }

    /**
     * Same lazy double-checked singleton as the other configs here, so only the first call's
     * context is ever used to load.
     */
    public static GeoMatchConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GeoMatchConfig.class) {
                if (instance == null) {
                    instance = new GeoMatchConfig(context);
                }
            }
        }
        return instance;
    }

    private void loadConfig(SharedPreferences prefs) {
        // 从shared pref加载已保存配置
        String configJson = prefs.getString("locate_geo_match", "");
        // A never-written or empty value leaves all fields at their initializers.
        if ("".equals(configJson)) {
            return;
        }
        JSONObject configObj;
        try {
            // Malformed JSON is logged and dropped, so the initializers stay in effect.
            configObj = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("initGeoMatchConfig new json exception", 3);
            return;
        }

        applyConfig(configObj);
    }

    private void applyConfig(JSONObject configObj) {
        if (configObj == null) {
            return;
        }
        // Every line here follows one rule. An absent key keeps the current value. A present key
        // is read with opt, so "db_geo_records_limit":"45" gives 45 because numeric strings are
        // parsed. "abc" instead falls back to the literal default 30, not to the earlier value.
        firstGpsGeoHashMinValue = configObj.has("first_gps_geo_hash_min_value") ? configObj.optInt("first_gps_geo_hash_min_value", 8) : firstGpsGeoHashMinValue;
        gpsGeoHashMinValue = configObj.has("gps_geo_hash_min_value") ? configObj.optInt("gps_geo_hash_min_value", 6) : gpsGeoHashMinValue;
        nlpGeoHashMinValue = configObj.has("nlp_geo_hash_min_value") ? configObj.optInt("nlp_geo_hash_min_value", 6) : nlpGeoHashMinValue;
        otherGeoHashMinValue = configObj.has("other_geo_hash_min_value") ? configObj.optInt("other_geo_hash_min_value", 6) : otherGeoHashMinValue;
        perceivedResultValidTime = configObj.has("perceived_result_valid_time") ? configObj.optLong("perceived_result_valid_time", 30) : perceivedResultValidTime;
        // optDouble also accepts integers and numeric strings, so 80 becomes 80.0.
        perceivedResultValidDistance = configObj.has("perceived_result_valid_distance") ? configObj.optDouble("perceived_result_valid_distance", 50.0) : perceivedResultValidDistance;
        enableGeoMatchResultReport = configObj.has("enable_geo_match_result_report") ? configObj.optBoolean("enable_geo_match_result_report", false) : enableGeoMatchResultReport;
        dbGearsRecordsLimit = configObj.has("db_gears_records_limit") ? configObj.optInt("db_gears_records_limit", 100) : dbGearsRecordsLimit;
        dbGeoRecordsLimit = configObj.has("db_geo_records_limit") ? configObj.optInt("db_geo_records_limit", 30) : dbGeoRecordsLimit;
        enableUpdateDbBabelReport = configObj.has("enable_update_db_babel_report") ? configObj.optBoolean("enable_update_db_babel_report", false) : enableUpdateDbBabelReport;
        enableDbFilterWifi = configObj.has("enable_db_filter_wifi") ? configObj.optBoolean("enable_db_filter_wifi", true) : enableDbFilterWifi;
    }

    /**
     * Only this object is stored, so keys it lacks keep their in-memory values now but revert to
     * the initializers after the next fresh load. The editor still needs commit or apply by the
     * caller.
     */
    public void saveConfig(JSONObject config, SharedPreferences.Editor editor) {
        if (config == null) {
            return;
        }
        String configJson = config.toString();
        applyConfig(config);
        editor.putString("locate_geo_match", configJson);
    }

    public int getFirstGpsGeoHashMinValue() {
        return firstGpsGeoHashMinValue;
    }

    public int getGpsGeoHashMinValue() {
        return gpsGeoHashMinValue;
    }

    public int getNlpGeoHashMinValue() {
        return nlpGeoHashMinValue;
    }

    public int getOtherGeoHashMinValue() {
        return otherGeoHashMinValue;
    }

    public long getPerceivedResultValidTime() {
        return perceivedResultValidTime;
    }

    public double getPerceivedResultValidDistance() {
        return perceivedResultValidDistance;
    }

    public int getDbGearsRecordsLimit() {
        return dbGearsRecordsLimit;
    }

    public int getDbGeoRecordsLimit() {
        return dbGeoRecordsLimit;
    }

    public boolean isEnableUpdateDbBabelReport() {
        return enableUpdateDbBabelReport;
    }

    public boolean isEnableDbFilterWifi() {
        return enableDbFilterWifi;
    }
}
