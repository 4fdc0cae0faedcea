package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.Trace;
import com.meituan.metrics.traffic.TrafficRecord;

/**
 * The web view's traffic: requests on the "mtWebview" channel, by url.
 */
public class MTWebviewTrafficTrace extends Trace {

    private final DetailTrafficTrace urls = new DetailTrafficTrace("mtWebviewDetail", "uri");

    public MTWebviewTrafficTrace() {
        super("mtWebviewDetail");
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int level) {
        if (isEnable() && record != null && TextUtils.equals("mtWebview", record.channel)) {
            urls.updateNewTraffic(TextUtils.isEmpty(record.getUrl()) ? record.getKey() : record.getUrl(), record);
        }
    }

    @Override
    public void saveTraceToStorage() {
        urls.saveTraceToStorage();
    }

    @Override
    public Object fetchTraceForReport(TraceSQLHelper.DatabaseType type, long startTime, long endTime) {
        return urls.fetchTraceForReport(type, startTime, endTime);
    }
}
