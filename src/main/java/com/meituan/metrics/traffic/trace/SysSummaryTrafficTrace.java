package com.meituan.metrics.traffic.trace;

import android.net.TrafficStats;
import android.os.Process;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's traffic as the system counts it (all its sockets, seen or not by the interceptors), at report time.
 */
public class SysSummaryTrafficTrace extends TrafficTrace {

    public SysSummaryTrafficTrace() {
        super("sysSummary");
    }

    @Override
    public Object fetchTraceForReport(TraceSQLHelper.DatabaseType type, long startTime, long endTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("downTotal", Math.max(TrafficStats.getUidRxBytes(Process.myUid()), 0));
            json.put("upTotal", Math.max(TrafficStats.getUidTxBytes(Process.myUid()), 0));
        } catch (JSONException ignored) {
        }
        return json;
    }
}
