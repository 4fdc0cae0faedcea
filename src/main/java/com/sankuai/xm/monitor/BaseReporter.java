package com.sankuai.xm.monitor;

import com.sankuai.xm.log.Logger2;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the IM SDK's monitor reporters (ElephantReporter): events, data points and the daily
 * heartbeat go to the IM log's report channel ("report" tag), one line per report with the
 * parameters as JSON.
 */
public class BaseReporter {
    public static final String TAG = "report";

    /** Daily heartbeats are written under this event name. */
    public static final String EVENT_DAILY = "daily";

    protected BaseReporter() {
    }

    /** One event of a category (type) with its parameters; a null map reports no parameters. */
    public static void reportEvent(String type, String event, Map params) {
        Logger2.report(TAG, format(type + "/" + event, params));
    }

    /** One data point under a name; a null map reports no parameters. */
    public static void reportData(String name, Map<String, Object> params) {
        Logger2.report(TAG, format(name, params));
    }

    /** The once-a-day heartbeat (init or connect). */
    public static void reportDaily(Map params) {
        Logger2.report(TAG, format(EVENT_DAILY, params));
    }

    /** "name {json}"; values JSONObject cannot hold are written as their string. */
    static String format(String name, Map params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (e.getKey() == null) {
                    continue;
                }
                try {
                    json.put(String.valueOf(e.getKey()), JSONObject.wrap(e.getValue()));
                } catch (Exception ignored) {
                    // a NaN or infinite number: skipped
                }
            }
        }
        return name + " " + json;
    }
}
