package com.sankuai.meituan.mapfoundation.starship;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers of the starship channel.
 */
public final class MapUtil {
    private MapUtil() {
    }

    /** A copy with String keys (each key's text) for the retrofit header and query maps; null gives an empty map. */
    public static Map<String, Object> toObjectMap(Map<?, ?> map) {
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return result;
    }
}
