package com.meituan.android.common.sniffer;

import java.util.Map;

/**
 * ISniffer with the full forms that also name the analytics (judas) id.
 */
public interface ISnifferM extends ISniffer {
    void normal(String type, String bid, String judasId, String report, String qos, long latency, Map<String, String> exInfoMap);

    void smell(String type, String bid, String judasId, String report, String qos, String priority, long latency, Map<String, String> exInfoMap);
}
