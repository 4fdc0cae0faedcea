/*
 * Reports native bridge call metrics: reportBridgeStart sends a count of 1 tagged with the method
 * name, and reportBridgeEnd sends the call duration tagged with the method name and a 0/1 success
 * flag. Both go through report, which builds a new MetricBatch on each call, copies the caller's
 * tags and adds shared app, device and bundle tags. It then records the value as a single float
 * sample and sends it at once.
 */
package com.meituan.android.mrn.monitor;

import android.os.Build;

import com.alibaba.android.bindingx.core.internal.b;
import com.dianping.codelog.Utils.c;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.nvnetwork.tnold.secure.a_2;
import com.meituan.android.mrn.config.MrnConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MrnBridgeMonitor {

    public static void reportBridgeStart(String moduleAndMethodName) {
        HashMap hashMap = new HashMap();
        hashMap.put("methodName", moduleAndMethodName);

        report("MRNBridgeStart", hashMap, 1L);
    }

    public static void reportBridgeEnd(long duration, String moduleAndMethodName, boolean success) {
        HashMap hashMap = b.mapOf("methodName", moduleAndMethodName);
        // The boolean becomes the string "1" or "0"; for example, a failed call is tagged
        // success=0.
        hashMap.put("success", String.valueOf(success ? 1 : 0));

        report("MRNBridgeEnd", hashMap, duration);
    }

    public static void report(String metricName, HashMap tags, long value) {
        String unionid = MrnConfig.getInstance() != null ? null : "";
        int mrnConfigFlag = c.T();
        MetricBatch unionidMonitor = new MetricBatch(a_2.c(), mrnConfigFlag, unionid);

        // Keys and values are cast to String, so callers must put only String entries in the map
        // or the cast throws.
        if (!tags.isEmpty()) {
            Set<Map.Entry> set = tags.entrySet();
            for (Map.Entry entry : set) {
                unionidMonitor.addTag((String) entry.getKey(), (String) entry.getValue());
            }
        }

        unionidMonitor.addTag("biz_name", c.t());
        unionidMonitor.addTag("bundle_name", c.r());
        unionidMonitor.addTag("component_name", c.x());
        unionidMonitor.addTag("bundle_version", c.s());
        unionidMonitor.addTag("platform", "android");
        unionidMonitor.addTag("app_version", c.U());
        unionidMonitor.addTag("system_version", Build.VERSION.RELEASE);
        unionidMonitor.addTag("model", Build.MODEL);
        unionidMonitor.addTag("cityName", c.V());
        unionidMonitor.addTag("buildType", c.S());
        unionidMonitor.addTag("mrn_version", "3.1120.218");
        unionidMonitor.addTag("env", c.q());
        unionidMonitor.addTag("network_type", null);

        // The long value is narrowed to float, so very large durations lose precision, and the
        // list holds exactly one sample.
        unionidMonitor.addMetric(metricName, Collections.singletonList((float) value));
        unionidMonitor.send();
    }
}
