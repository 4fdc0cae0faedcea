/*
 * Turns request log entries that didn't go through the shark tunnel into monitor input: a TTFB
 * from the detail JSON becomes a short-link sample for the request URL, and a host with a response
 * code becomes a network event.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.android.meituan.multiprocess.LogUtil;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestLogListener implements NetLogManager.NetLogListener {
  public final SharkNetworkMonitor monitor;

  public RequestLogListener(SharkNetworkMonitor monitorCenter) {
    this.monitor = monitorCenter;
  }

  @Override
  public final void onRequestLog(Map<String, Object> singleRequestMap, JSONObject detailJson) {
    if ((singleRequestMap == null) || (!singleRequestMap.containsKey("network_tunnel")))
      return;
    // Entries with no network_tunnel key or tagged "shark" are skipped, so only other tunnels feed
    // these metrics.
    if ("shark".equals(singleRequestMap.get("network_tunnel")))
      return;

    SharkNetworkMonitor monitor = this.monitor;
    if ((detailJson != null) && (detailJson.has("net_ttfb_time")))
      try {
        // A missing url is passed as an empty string; a non-numeric net_ttfb_time is logged and
        // the host check below still runs.
        monitor.reportShortLinkMetric(singleRequestMap.get("url") != null ? (String)singleRequestMap.get("url") : "", detailJson.getDouble("net_ttfb_time"));
      } catch (JSONException localJSONException) {
        LogUtil.logException(localJSONException);
      }
    if ((singleRequestMap.containsKey("host")) && (singleRequestMap.containsKey("net_response_code"))) {
      String host = (String)singleRequestMap.get("host");
      // net_response_code must be an Integer, or this cast throws ClassCastException.
      Integer httpCode = (Integer)singleRequestMap.get("net_response_code");
      monitor.onNetworkEvent(httpCode, host);
    }
  }
}
