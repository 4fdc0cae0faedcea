/*
 * Holds the overseas location settings: which providers (GPS, GSM, NLP, gears) are used, gears
 * timing and data options, and a table of provider ranks used to compare results. The single
 * instance starts from hardcoded defaults, then applies the JSON string stored under
 * "oversea_config" in LocationPrefs. saveConfig writes new JSON into an editor the caller supplies
 * and applies it at once; nothing is committed here, so whether it persists depends on the caller.
 * Parsing overwrites only fields whose keys are present, so an absent key keeps the value already
 * in memory. Getters read the fields without locking.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.strategy.LocationStrategy2;

public class OverseaConfig {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile OverseaConfig instance;

    private boolean useGps = true;
    private boolean useGsm = true;
    private boolean useNlp = true;
    private boolean useGears = true;
    private boolean useGearsAsDefault = true;
    private boolean openRaptorData = true;
    private boolean openRaptorGearsSource = true;
    private boolean nlpLocatorTriggerSelector = true;
    private boolean nlpLocatorTriggerCollector = true;
    /**
     * -1 is kept when the config has no "first_gears_delay_time" key.
     */
    private long firstGearsDelayTime = -1;
    private boolean reGeoUseV3 = false;
    private boolean gearsLocatorAddReGeo = true;
    /**
     * Null means no value was configured; getGearsControlTime then derives one from the strategy
     * timeout each time it is read.
     */
    private Long gearsControlTime = null;
    /**
     * Raw JSON last loaded or saved, kept as the exact string written to preferences.
     */
    private String overseaConfigJson = "";
    /**
     * Maps the provider names "mars", "fused", "network" and "gears" to their rank; any other name
     * gets no entry.
     */
    private final Map<String, Integer> priorityMap = new HashMap<>();
    // Compare priority
    private int marsPriority = 4;
    private int fusedPriority = 3;
    private int networkPriority = 2;
    private int gearsPriority = 1;
    private boolean gearsUseWifi = true;
    private boolean gearsUseCell = true;
    private boolean gearsControlOpen = true;

    /**
     * Priorities are filled first, so the map holds all four entries even when the context is null
     * and no preferences are read.
     */
    private OverseaConfig(Context context) {
        resetPriorities();

        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences perference = LocationPrefs.getPrefs(context.getApplicationContext());
        if (perference != null) {
            loadConfig(perference);
        }
    }

    private void resetPriorities() {
        priorityMap.clear();
        priorityMap.put("mars", marsPriority);
        priorityMap.put("fused", fusedPriority);
        priorityMap.put("network", networkPriority);
        priorityMap.put("gears", gearsPriority);
    }

    /**
     * The context matters only on the first call, which builds the instance; later calls return
     * the same object and ignore their argument.
     */
    public static OverseaConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (OverseaConfig.class) {
                if (instance == null) {
                    instance = new OverseaConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null JSON leaves every setting and the editor untouched; the editor must be non-null.
     */
    public void saveConfig(JSONObject toTestConfig, SharedPreferences.Editor editor) {
        if (toTestConfig == null) {
            return;
        }
        // The string is stored before parsing, so it is written even if parsing later fails
        // partway.
        overseaConfigJson = toTestConfig.toString();
        editor.putString("oversea_config", overseaConfigJson);
        parseOverseaConfig(toTestConfig);
    }

    private void loadConfig(SharedPreferences perference) {
        overseaConfigJson = perference.getString("oversea_config", "");
        // An empty string means nothing was ever saved, so the defaults stand.
        if ("".equals(overseaConfigJson)) {
            return;
        }
        JSONObject toTestConfig = null;
        try {
            toTestConfig = new JSONObject(overseaConfigJson);
        } catch (JSONException e) {
            // On malformed JSON the error is logged and all defaults are kept.
            LocateLogger.log("initOverseaConfig json exception", 3);
            return;
        }
        parseOverseaConfig(toTestConfig);
    }

    /**
     * Each key is guarded by has(), so a missing key keeps the current value; the optX fallbacks
     * only apply when a key exists but its value cannot be read as that type.
     */
    private void parseOverseaConfig(JSONObject toTestConfig) {
        if (toTestConfig == null) {
            return;
        }
        try {
            if (toTestConfig.has("oversea_config_use_gps")) {
                useGps = toTestConfig.optBoolean("oversea_config_use_gps", true);
            }
            if (toTestConfig.has("oversea_config_use_gsm")) {
                useGsm = toTestConfig.optBoolean("oversea_config_use_gsm", true);
            }
            if (toTestConfig.has("oversea_config_use_nlp")) {
                useNlp = toTestConfig.optBoolean("oversea_config_use_nlp", true);
            }
            if (toTestConfig.has("oversea_config_use_gears")) {
                useGears = toTestConfig.optBoolean("oversea_config_use_gears", true);
            }
            if (toTestConfig.has("oversea_config_use_gears_as_default")) {
                useGearsAsDefault =
                        toTestConfig.optBoolean(
                                "oversea_config_use_gears_as_default", true);
            }
            if (toTestConfig.has("open_raptor_data")) {
                openRaptorData =
                        toTestConfig.optBoolean("open_raptor_data", true);
            }
            if (toTestConfig.has("open_raptor_gears_source")) {
                openRaptorGearsSource =
                        toTestConfig.optBoolean(
                                "open_raptor_gears_source", true);
            }
            // Once this key has appeared, gearsControlTime stays non-null for the life of the
            // instance.
            if (toTestConfig.has("gears_control_time")) {
                // Falls back to the strategy timeout minus 6s, but never below 6s
                gearsControlTime =
                        toTestConfig.optLong(
                                "gears_control_time",
                                Math.max(LocationStrategy2.getInstance().getTimeout() - 6000L, 6000L));
                LocateLogger.logMessage("OverseaConfig parseOverseaConfig gearsControlTime: " + gearsControlTime);
            }
            if (toTestConfig.has("nlp_locator_trigger_selector")) {
                nlpLocatorTriggerSelector =
                        toTestConfig.optBoolean(
                                "nlp_locator_trigger_selector", true);
            }
            if (toTestConfig.has("nlp_locator_trigger_collector")) {
                nlpLocatorTriggerCollector =
                        toTestConfig.optBoolean(
                                "nlp_locator_trigger_collector", true);
            }
            if (toTestConfig.has("first_gears_delay_time")) {
                firstGearsDelayTime =
                        toTestConfig.optLong(
                                "first_gears_delay_time", -1L);
            }
            if (toTestConfig.has("re_geo_use_v3")) {
                reGeoUseV3 = toTestConfig.optBoolean("re_geo_use_v3", false);
            }
            if (toTestConfig.has("gears_locator_add_re_geo")) {
                gearsLocatorAddReGeo =
                        toTestConfig.optBoolean(
                                "gears_locator_add_re_geo", true);
            }
            if (toTestConfig.has("oversea_config_gears_use_wifi")) {
                gearsUseWifi =
                        toTestConfig.optBoolean("oversea_config_gears_use_wifi", true);
            }
            if (toTestConfig.has("oversea_config_gears_use_cell")) {
                gearsUseCell =
                        toTestConfig.optBoolean("oversea_config_gears_use_cell", true);
            }
            if (toTestConfig.has("open_gears_control")) {
                gearsControlOpen = toTestConfig.optBoolean("open_gears_control", true);
            }

            // Priorities are parsed last; if anything above throws, the fields already assigned
            // keep their new values and the rest keep their old ones.
            parseComparePriority(toTestConfig);
        } catch (Exception e) {
            LocateLogger.log("parse oversea config exception:" + e, 3);
        }
    }

    /**
     * The map is cleared and then refilled with all four keys, so it always ends with four
     * entries. The JSON keys "gms" and "nlp" feed the "fused" and "network" entries. The rank
     * fields outlive each call, so a key missing from a later config keeps the earlier rank, not
     * the default.
     */
    private void parseComparePriority(JSONObject toTestConfig) {
        priorityMap.clear();
        if (toTestConfig.has("location_compare_priority_mars")) {
            marsPriority =
                    toTestConfig.optInt(
                            "location_compare_priority_mars",
                            4);
        }
        if (toTestConfig.has("location_compare_priority_gms")) {
            fusedPriority =
                    toTestConfig.optInt(
                            "location_compare_priority_gms",
                            3);
        }
        if (toTestConfig.has("location_compare_priority_nlp")) {
            networkPriority =
                    toTestConfig.optInt(
                            "location_compare_priority_nlp",
                            2);
        }
        if (toTestConfig.has("location_compare_priority_gears")) {
            gearsPriority =
                    toTestConfig.optInt(
                            "location_compare_priority_gears",
                            1);
        }
        priorityMap.put("mars", marsPriority);
        priorityMap.put("fused", fusedPriority);
        priorityMap.put("network", networkPriority);
        priorityMap.put("gears", gearsPriority);
    }

    public boolean isUsingGps() {
        return useGps;
    }

    public boolean isUsingGsm() {
        // Each read of this flag and the next three is logged at level 3.
        LocateLogger.log("OverseaConfig isUsingGSM: " + useGsm, 3);
        return useGsm;
    }

    public boolean isUsingNlp() {
        LocateLogger.log("OverseaConfig isUsingNLP: " + useNlp, 3);
        return useNlp;
    }

    public boolean isUsingGears() {
        LocateLogger.log("OverseaConfig isUsingGears: " + useGears, 3);
        return useGears;
    }

    public boolean isUsingGearsAsDefault() {
        LocateLogger.log(
                "OverseaConfig isUsingGearsAsDefault: " + useGearsAsDefault, 3);
        return useGearsAsDefault;
    }

    public boolean isNlpLocatorTriggerSelector() {
        return nlpLocatorTriggerSelector;
    }

    public boolean isNlpLocatorTriggerCollector() {
        return nlpLocatorTriggerCollector;
    }

    public long getFirstGearsDelayTime() {
        return firstGearsDelayTime;
    }

    public boolean isReGeoUseV3() {
        return reGeoUseV3;
    }

    public boolean isGearsLocatorAddReGeo() {
        return gearsLocatorAddReGeo;
    }

    /**
     * A provider name with no entry, null included, yields Integer.MIN_VALUE, which is lower than
     * any rank in the map.
     */
    public int getPriority(String provider) {
        if (priorityMap.containsKey(provider)) {
            return priorityMap.get(provider);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * The fallback is computed on every call, so it tracks the current strategy timeout: a 20000
     * ms timeout gives 14000 ms, while a 10000 ms timeout gives max(4000, 6000) = 6000 ms.
     */
    public long getGearsControlTime() {
        if (gearsControlTime == null) {
            return Math.max(LocationStrategy2.getInstance().getTimeout() - 6000L, 6000L);
        }
        return gearsControlTime;
    }

    public boolean isGearsUseWifi() {
        return gearsUseWifi;
    }

    public boolean isGearsUseCell() {
        return gearsUseCell;
    }

    public boolean isOpenRaptorGearsSource() {
        return openRaptorGearsSource;
    }

    public boolean isGearsControlOpen() {
        return gearsControlOpen;
    }
}
