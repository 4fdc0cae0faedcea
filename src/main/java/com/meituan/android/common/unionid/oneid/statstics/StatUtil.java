package com.meituan.android.common.unionid.oneid.statstics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The steps of one one-id request (network state, response codes, errors) in the order they happened,
 * for its report.
 */
public final class StatUtil {
    private final JSONArray events = new JSONArray();

    /** begin marks the step's start (true) or its outcome (false). */
    public synchronized void addEvent(boolean begin, String name, String detail) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name).put("begin", begin).put("detail", detail).put("time", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        events.put(event);
    }

    @Override
    public synchronized String toString() {
        return events.toString();
    }
}
