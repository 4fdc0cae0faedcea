package com.meituan.android.common.sniffer;

import com.meituan.android.common.babel.Babel;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes each anomaly report through Babel under the tag "sniffer_normal" or "sniffer_smell", with
 * its fields as optional values.
 */
public final class DefaultSnifferImpl implements ISnifferM {

    @Override
    public void normal(String type, String bid, String judasId, String report, String qos, long latency, Map<String, String> exInfoMap) {
        write("sniffer_normal", type, bid, judasId, report, qos, null, latency, exInfoMap);
    }

    @Override
    public void smell(String type, String bid, String judasId, String report, String qos, String priority, long latency, Map<String, String> exInfoMap) {
        write("sniffer_smell", type, bid, judasId, report, qos, priority, latency, exInfoMap);
    }

    private static void write(String tag, String type, String bid, String judasId, String report, String qos,
                              String priority, long latency, Map<String, String> exInfoMap) {
        Map<String, Object> fields = new HashMap<>();
        if (exInfoMap != null) {
            fields.putAll(exInfoMap);
        }
        fields.put("type", type);
        fields.put("bid", bid);
        fields.put("judasId", judasId);
        fields.put("qos", qos);
        fields.put("priority", priority);
        fields.put("latency", latency);
        Babel.log(tag, report, fields);
    }

    @Override
    public void normal(String type, String bid, String report) {
        normal(type, bid, "", report, null, 1L, null);
    }

    @Override
    public void smell(String type, String bid, String report) {
        smell(type, bid, "", report, null, null, 1L, null);
    }

    @Override
    public void normal(String type, String bid, String report, String qos) {
        normal(type, bid, "", report, qos, 1L, null);
    }

    @Override
    public void smell(String type, String bid, String report, String qos) {
        smell(type, bid, "", report, qos, null, 1L, null);
    }

    @Override
    public void normal(String type, String bid, String report, long latency) {
        normal(type, bid, "", report, null, latency, null);
    }

    @Override
    public void smell(String type, String bid, String report, String qos, String priority) {
        smell(type, bid, "", report, qos, priority, 1L, null);
    }

    @Override
    public void normal(String type, String bid, String report, String qos, long latency) {
        normal(type, bid, "", report, qos, latency, null);
    }

    @Override
    public void smell(String type, String bid, String report, String qos, String priority, long latency) {
        smell(type, bid, "", report, qos, priority, latency, null);
    }

    @Override
    public void normal(String type, String bid, String report, String qos, long latency, Map<String, String> exInfoMap) {
        normal(type, bid, "", report, qos, latency, exInfoMap);
    }

    @Override
    public void smell(String type, String bid, String report, String qos, String priority, long latency, Map<String, String> exInfoMap) {
        smell(type, bid, "", report, qos, priority, latency, exInfoMap);
    }
}
