/*
 * Groups intercepted traffic records under a URI-based key and passes them to the parent's
 * updateNewTraffic, but only while the trace is enabled and only for level 1000. A record with a
 * URL is keyed by scheme, host and path, and a record without one falls back to its own key.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficTraceUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;

public class URIDetailTrafficTrace extends DetailTrafficTrace {
    private static String TAG;

    public URIDetailTrafficTrace() {
        super("URIDetail", "uri");
        TAG = "URIDetailTrafficTrace_" + ProcessUtils.getCurrentProcessName();
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int level) {
        if (!isEnable()) {
            return;
        }

        if (level == 1000) {
            String url = record.getUrl();
            String key;

            if (!TextUtils.isEmpty(url)) {
                // The key keeps scheme, host and path only, so records that differ just in port,
                // query or fragment share one entry. A URL that cannot be turned into a URI is not
                // recorded at all.
                URI uri = TrafficTraceUtil.createURI(url, TAG);
                if (uri != null) {
                    key = new StringBuilder(uri.getScheme())
                            .append("://")
                            .append(uri.getHost())
                            .append(uri.getPath())
                            .toString();

                    super.updateNewTraffic(key, record);

                    XLog.d(TAG, "onTrafficIntercepted getName:", getName(), "，record:", record);
                }

                return;
            }

            // Reached only when the URL is empty, and an empty record key is skipped.
            key = record.getKey();
            XLog.d(TAG, "onTrafficIntercepted getName:", getName(), "，record:", record);
            if (!TextUtils.isEmpty(key)) {
                super.updateNewTraffic(key, record);
            }
        }
    }
}
