/*
 * Reports JS bridge invocations. A process-wide instance filters out logging methods. It sends
 * each failed call to the exception reporter. It records every remaining call as a 0 or 1 value in
 * a monitor metric, tagged with method, page URL, OS version, source and error code.
 */
package com.sankuai.sailor.infra.contianer.knb.statistics;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.google.gson.Gson;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.exceptionReport.ExceptionReporter;
import com.sankuai.sailor.infra.base.monitor.SailorMonitor;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeCallBackInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BridgeStatistics {

    public static BridgeStatistics getInstance() {
        return instance;
    }

    /**
     * Created during class initialisation, so the monitor is built once, the first time the class
     * is used.
     */
    public static final BridgeStatistics instance = new BridgeStatistics();

    /**
     * Calls to these methods are dropped before any reporting.
     */
    public static final List<String> excludedMethods = Arrays.asList("lxlog", "sendLog");

    public final SailorMonitor monitor;

    public BridgeStatistics() {
        Context context = PushLogger.getContext();
        ServiceProvider.getNetworkProviderConfig();
        // One monitor per instance, reused for every report.
        monitor = new SailorMonitor(context, 515);
    }

    public void report(BridgeCallBackInfo bridgeCallBackInfo) {
        if (bridgeCallBackInfo == null) {
            return;
        }

        if (excludedMethods.contains(bridgeCallBackInfo.getMethod())) {
            return;
        }

        // Only the exact status "fail" counts as a failure; null or any other status is recorded
        // as success.
        boolean fail = "fail".equals(bridgeCallBackInfo.getStatus());
        if (fail) {
            // The exception report also carries errorMessage, which the metric tags leave out.
            Map<String, Object> reportMap = new HashMap<>();
            reportMap.put("method", bridgeCallBackInfo.getMethod());
            reportMap.put("pageUrl", bridgeCallBackInfo.getPageUrl());
            reportMap.put("deviceVersion", PlatformInfo.getInstance().getOsVersion());
            reportMap.put("source", bridgeCallBackInfo.getSource());
            reportMap.put("errorCode", bridgeCallBackInfo.getErrorCode());
            reportMap.put("errorMessage", bridgeCallBackInfo.getErrorMessage());
            String msg = new Gson().toJson(reportMap);
            ExceptionReporter.getInstance().reportTitans(
                    bridgeCallBackInfo.getMethod(), bridgeCallBackInfo.getPageUrl(), msg);
        }

        // For example, a "fail" call produces one exception report plus a value of 0, while any
        // other status produces only a value of 1.
        float successValue = fail ? 0 : 1;
        Map<String, String> map = new HashMap<>();
        map.put("method", bridgeCallBackInfo.getMethod());
        map.put("pageUrl", bridgeCallBackInfo.getPageUrl());
        map.put("deviceVersion", PlatformInfo.getInstance().getOsVersion());
        map.put("source", bridgeCallBackInfo.getSource());
        map.put("errorCode", bridgeCallBackInfo.getErrorCode());
        monitor.recordValue("KNBBridgeInvocation", successValue, map);
    }
}
