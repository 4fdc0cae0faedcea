package com.meituan.android.common.sniffer;

import java.util.Map;

/**
 * Anomaly reports: normal() tells that a watched step went well, smell() that it went wrong.
 */
public interface ISniffer {
    void normal(String type, String bid, String report);

    void smell(String type, String bid, String report);

    void normal(String type, String bid, String report, String qos);

    void smell(String type, String bid, String report, String qos);

    void normal(String type, String bid, String report, long latency);

    void smell(String type, String bid, String report, String qos, String priority);

    void normal(String type, String bid, String report, String qos, long latency);

    void smell(String type, String bid, String report, String qos, String priority, long latency);

    void normal(String type, String bid, String report, String qos, long latency, Map<String, String> exInfoMap);

    void smell(String type, String bid, String report, String qos, String priority, long latency, Map<String, String> exInfoMap);
}
