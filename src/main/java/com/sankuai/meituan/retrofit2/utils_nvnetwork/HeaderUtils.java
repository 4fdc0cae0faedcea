/*
 * Case-insensitive helpers over a plain HashMap of HTTP headers. Lookups scan every entry and
 * compare names with equalsIgnoreCase. Writes first drop every entry whose name matches in any
 * case, so the map keeps at most one spelling of each name.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HeaderUtils {
    /**
     * Example: if the key "content-type" is present, putHeader("Content-Type", v, map) leaves only
     * "Content-Type" mapped to v.
     */
    public static void putHeader(String header, String value, HashMap<String, String> headers) {
        // HTTP header 的 name 是大小写无感的
        // 所以put前都要先 remove
        removeHeader(header, headers);
        headers.put(header, value);
    }

    public static long getContentLength(HashMap<String, String> headers) {
        // -1 means unknown. It is returned when the header is absent or its value is not a valid
        // long, e.g. "abc".
        long length = -1;
        String contentLength = getHeaderIgnoreCase("Content-Length", headers);
        try {
            if (contentLength != null) {
                length = Long.parseLong(contentLength);
            }
        } catch (NumberFormatException e) {
        }
        return length;
    }


    public static String getHeaderIgnoreCase(String header, HashMap<String, String> headers) {
        if (headers == null) return null;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (header.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static void removeHeader(String header, HashMap<String, String> headers) {
        for (Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey().equalsIgnoreCase(header)) {
                it.remove();
            }
        }
    }
}
