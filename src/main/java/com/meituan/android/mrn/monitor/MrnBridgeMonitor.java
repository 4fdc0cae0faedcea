package com.meituan.android.mrn.monitor;

import android.os.Build;

import com.alibaba.android.bindingx.core.internal.b;
import com.dianping.codelog.Utils.c;
import com.dianping.monitor.impl.o;
import com.dianping.nvnetwork.tnold.secure.a_2;
import com.meituan.android.mrn.config.MrnConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MrnBridgeMonitor {

    /**
     * Each start is reported with a value of 1, so the metric counts calls.
     */
    public static void reportBridgeStart(String moduleAndMethodName) {
        HashMap hashMap = new HashMap();
        hashMap.put("methodName", moduleAndMethodName);

        report("MRNBridgeStart", hashMap, 1L);
    }

    /**
     * The duration is the reported value; success becomes the tag "1" or "0".
     */
    public static void reportBridgeEnd(long duration, String moduleAndMethodName, boolean success) {
        HashMap hashMap = b.f("methodName", moduleAndMethodName);
        hashMap.put("success", String.valueOf(success ? 1 : 0));

        report("MRNBridgeEnd", hashMap, duration);
    }

    public static void report(String metricName, HashMap tags, long value) {
        String unionid = MrnConfig.getInstance() != null ? null : "";
        int mrnConfigFlag = c.T();
        o unionidMonitor = new o(a_2.c(), mrnConfigFlag, unionid);

        // Every tag key and value is cast to String, so any other type throws ClassCastException.
        if (!tags.isEmpty()) {
            Set<Map.Entry> set = tags.entrySet();
            for (Map.Entry entry : set) {
                unionidMonitor.b((String) entry.getKey(), (String) entry.getValue());
            }
        }

        unionidMonitor.b("biz_name", c.t());
        unionidMonitor.b("bundle_name", c.r());
        unionidMonitor.b("component_name", c.x());
        unionidMonitor.b("bundle_version", c.s());
        unionidMonitor.b("platform", "android");
        unionidMonitor.b("app_version", c.U());
        unionidMonitor.b("system_version", Build.VERSION.RELEASE);
        unionidMonitor.b("model", Build.MODEL);
        unionidMonitor.b("cityName", c.V());
        unionidMonitor.b("buildType", c.S());
        unionidMonitor.b("mrn_version", "3.1120.218");
        unionidMonitor.b("env", c.q());
        unionidMonitor.b("network_type", null);

        // The long value is narrowed to float, so values above 2^24 may lose precision.
        unionidMonitor.c(metricName, Collections.singletonList((float) value));
        unionidMonitor.e();
    }
}
