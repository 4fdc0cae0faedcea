package com.sankuai.meituan.skyeye.library.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads skyeye's Horn rule config: a JSON object whose "threshold" is the merged-report flush
 * period in seconds and whose other keys switch report types on or off (on unless set false).
 * A config that does not parse leaves the previous rules in force.
 */
public final class RuleParserImpl {
    public final String appVersion;
    private volatile JSONObject rules = new JSONObject();

    public RuleParserImpl(String appVersion) {
        this.appVersion = appVersion;
    }

    public void parse(String config) {
        if (config == null || config.isEmpty()) {
            return;
        }
        try {
            rules = new JSONObject(config);
        } catch (JSONException ignored) {
        }
    }

    public int getThreshold() {
        return rules.optInt("threshold", 0);
    }

    public boolean isEnabled(String type) {
        return rules.optBoolean(type, true);
    }
}
