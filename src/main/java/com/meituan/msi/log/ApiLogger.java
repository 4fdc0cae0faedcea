package com.meituan.msi.log;

import org.json.JSONObject;

/**
 * Builds the details text of a front end's "msi.api.execute" log entry.
 */
public class ApiLogger {

    /** The entry's "details" (an object or text), or null when it has none. */
    public String buildDetails(JSONObject rtLog, JSONObject tag) {
        if (rtLog == null) {
            return null;
        }
        JSONObject details = rtLog.optJSONObject("details");
        if (details != null) {
            return details.toString();
        }
        String text = rtLog.optString("details", null);
        return text == null || text.isEmpty() ? null : text;
    }
}
