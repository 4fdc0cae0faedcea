/*
 * Narrows URI-level traffic traces down to one business or channel. Each report fetch takes the
 * full array from an owned URIDetailTrafficTrace. It then keeps only the entries whose "business"
 * or "channel" string equals the key, in their original order.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.android.common.metricx.utils.XLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessDetailTrafficTrace extends TrafficTrace {
    private final static String TAG = "BusinessDetailTrafficTrace";

    private final String key;
    private final URIDetailTrafficTrace uriDetailTrafficTrace;

    public BusinessDetailTrafficTrace(String name, String key) {
        super(name);
        this.key = key;
        // Each instance builds its own URI trace, and all report data comes from it.
        uriDetailTrafficTrace = new URIDetailTrafficTrace();
    }

    @Override
    public Object fetchTraceForReport(TraceSQLHelper.DatabaseType type, long timestamp, long previous) {

        JSONArray jsonArray = (JSONArray) uriDetailTrafficTrace.fetchTraceForReport(type, timestamp, previous);
        JSONArray jsonArrayFilter = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // && binds tighter than ||, so a match on either field is enough, and an entry
                // matching both is added once.
                if (jsonObject.has("business") && key.equals(jsonObject.getString("business"))
                        || jsonObject.has("channel") && key.equals(jsonObject.getString("channel"))) {
                    jsonArrayFilter.put(jsonObject);
                }
            } catch (Throwable e) {
                XLog.e(TAG, "fetchTraceForReport name:", getName(), "，error:", e.getLocalizedMessage());
            }
        }

        return jsonArrayFilter;
    }
}
