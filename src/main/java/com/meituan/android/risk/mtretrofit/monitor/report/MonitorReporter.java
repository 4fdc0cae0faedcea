/*
 * Sends a monitoring record through a lazily created RiskMonitorReporter when NetworkConfig allows
 * monitoring. The record carries the message JSON as a string along with the URL, network code,
 * business code and result.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import com.dianping.nvnetwork.NetworkConfig;
import com.google.gson.JsonObject;

import dianping.com.nvlinker.stub.IMonitorService;

public final class MonitorReporter {
    /**
     * Created on the first report under the class lock; volatile so other threads see the finished
     * object.
     */
    public static volatile RiskMonitorReporter monitorService = null;

    public static void report(String url, int netCode, int bizCode, JsonObject message, int result) {
        try {
            if (NetworkConfig.isMonitorEnabled()) {
                String s = message.toString();
                IMonitorService s2 = null;
                try {
                    if (monitorService == null) {
                        synchronized (MonitorReporter.class) {
                            if (monitorService == null) {
                                monitorService = new RiskMonitorReporter(NetworkConfig.getContext(), NetworkConfig.getAppId());
                            }
                        }
                    }
                    s2 = monitorService;
                } catch (Exception ex) {
                }
                // Any exception, whether from creating the reporter or from pv4, is swallowed so
                // it does not propagate to the caller.
                s2.pv4(System.currentTimeMillis(), url, 0, 8, netCode, 10, 10, bizCode, null, s, result);
            }
        } catch (Exception e) {
        }
    }
}
