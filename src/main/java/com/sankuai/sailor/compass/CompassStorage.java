/*
 * Keeps compass data in the private SharedPreferences file "CompassStorageCenter", opened lazily
 * from the compass task's context on first use. The save methods write strings with apply and
 * report each save, while the read methods return null for missing values. readMetaInfo returns
 * the parsed meta-info record that CompassManager2.loadLocation treats as a cached location.
 */
package com.sankuai.sailor.compass;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.sailor.compass.utils.CompassUtils;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompassStorage {

    /**
     * Cached after the first getPreferences call and shared by every method here.
     */
    public static SharedPreferences preferences;

    /**
     * Null or empty keys are skipped without a report, and the object is stored as its JSON text.
     */
    public static void saveConfigJson(String key, JSONObject obj) {
        if (!TextUtils.isEmpty(key)) {
            CompassUtils.reportEvent("保存罗盘配置Obj, key = " + key, "CompassReadStorageStatus", 1, null);
            getPreferences().edit().putString(key, obj.toString()).apply();
        }
    }

    /**
     * The arguments are value first and key second, unlike saveConfigJson.
     */
    public static void saveConfigString(String value, String key) {
        if (!TextUtils.isEmpty(key)) {
            CompassUtils.reportEvent("保存罗盘配置Str, key = " + key, "CompassReadStorageStatus", 1, null);
            getPreferences().edit().putString(key, value).apply();
        }
    }

    public static String getConfigString(String key) {
        return getPreferences().getString(key, null);
    }

    public static JSONObject readMetaInfo() {
        String key = "key_compass_meta_info";
        if (TextUtils.isEmpty(key)) {
            CompassUtils.reportEvent("Input key is empty.", "CompassReadStorageStatus", 1, null);
            return null;
        }
        String value = getPreferences().getString(key, null);
        // An absent or empty stored value counts as a cache miss.
        if (TextUtils.isEmpty(value)) {
            CompassUtils.reportEvent("SP value is empty, key=" + key, "CompassReadStorageStatus", 1, null);
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            // The report includes the raw stored value, which helps when diagnosing an unparsable
            // record.
            CompassUtils.reportEvent("Parse sp value exception, msg=" + e.getMessage() + ", key=" + key + ", value=" + value, "CompassReadStorageStatus", 1, null);
            return null;
        }
    }

    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            // Requires the compass task to be set before the first storage call.
            preferences = DataServiceUtils.compassTask.getContext().getSharedPreferences("CompassStorageCenter", Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
