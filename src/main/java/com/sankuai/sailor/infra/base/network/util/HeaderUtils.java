/*
 * Small helpers for HTTP headers: a case-insensitive key test on a map, and a byte count for an
 * OkHttp Headers object.
 */
package com.sankuai.sailor.infra.base.network.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

/**
 * <pre>
 * Header Utils
 * </pre>
 */
public final class HeaderUtils {

    /**
     * Scans every key in order. A null map gives false, and each key must be a String for the cast
     * to succeed.
     */
    public static boolean containsKeyIgnoreCase(String key, HashMap map) {
        if (map == null) {
            return false;
        }
        for (Map.Entry item : (Set<Map.Entry>) map.entrySet()) {
            if (((String) item.getKey()).equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the bytes of every name and value joined with no separators, in the default charset.
     * For example, the single header "Host: ab" counts 4 + 2 = 6 bytes. Null or empty headers give
     * 0.
     */
    public static int headersLength(Headers headers) {
        int size = 0;
        if (headers == null || headers.size() == 0) {
            return size;
        }
        StringBuilder values = new StringBuilder();
        for (int i = 0, s = headers.size(); i < s; i++) {
            values.append(headers.name(i)).append(headers.value(i));
        }
        return values.toString().getBytes().length;
    }
}
