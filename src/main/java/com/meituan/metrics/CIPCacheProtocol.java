/*
 * Contract for putting Horn config info into a map, keyed by the type and version constants.
 */
package com.meituan.metrics;

import java.util.Map;

public interface CIPCacheProtocol {
    String PROTOCOL_KEY = "metrics_horn_cache_protocol";

    String KEY_HORN_KEY = "type";
    String KEY_HORN_VERSION = "version";

    void provideHornInfo(Map<String, String> hornMap);
}
