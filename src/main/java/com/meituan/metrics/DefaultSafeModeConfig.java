/*
 * Safe-mode settings backed by one JSON object, which init builds with initConfig and the stored
 * timeout.
 */
package com.meituan.metrics;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultSafeModeConfig extends SafeModeConfig {
    private volatile JSONObject configJson;

    @Override
    public void init() {
        // Falls back to 3000 when TIMEOUT is unset; before init runs, the getters return empty
        // strings and the blacklist is built from an empty JSONArray.
        configJson = initConfig(LaunchDefender.instance().env().stageInstance().sp().getInt(Constant.Horn.TIMEOUT, 3_000));
    }

    @Override
    public String apkUrl() {
        return configJson == null ? "" : configJson.optString("apkUrl");
    }

    @Override
    public String appVersion() {
        return configJson == null ? "" : configJson.optString("appVersion");
    }

    @Override
    public String[] blackList() {
        return Utils.jsonArray2StringArray(configJson == null ? new JSONArray() : configJson.optJSONArray("blackList"));
    }
}
