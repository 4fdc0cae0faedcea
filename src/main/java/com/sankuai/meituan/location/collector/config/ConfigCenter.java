package com.sankuai.meituan.location.collector.config;

import android.content.SharedPreferences;

import com.sankuai.meituan.location.collector.utils.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The collector's settings (such as collect_nr_info), kept in the collector's own preferences;
 * the remote config's JSON object updates them key by key.
 */
public final class ConfigCenter {
    private ConfigCenter() {
    }

    public static SharedPreferences getSharePreference() {
        return StorageUtil.getPrivateSharedPreferences();
    }

    public static void updateHornConfig(String json) {
        SharedPreferences preferences = getSharePreference();
        if (preferences == null || json == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            SharedPreferences.Editor editor = preferences.edit();
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = config.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            editor.apply();
        } catch (JSONException e) {
            // not a JSON object: the settings stay
        }
    }
}
