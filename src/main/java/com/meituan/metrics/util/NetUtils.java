/*
 * Estimates the size of HTTP headers by counting, for each value, its header name plus the value
 * plus a fixed overhead of 4. Names starting with "nt_" are skipped.
 */
package com.meituan.metrics.util;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetUtils {
    private static final int HEADER_ROW_STOCK_SIZE = 4;

    public static int getHeaderByteSize(final Map<String, List<String>> map) {
        int n = 0;
        if (map != null) {
            final Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                final String next = iterator.next();
                if (next != null && next.startsWith("nt_")) {
                    continue;
                }
                // The name cost is repeated for every value. For example, "Accept" with ["a",
                // "bc"] gives (4+6+1)+(4+6+2)=23, and an empty list counts once as 4+6. A non-List
                // value, null included, adds nothing, while a null name counts as 4+0.
                final int n2 = 4 + getStringByteSize(next);
                final Object value = map.get(next);
                if (value instanceof List) {
                    final List<String> list = (List<String>)value;
                    if (list != null && list.size() != 0) {
                        final Iterator<String> iterator2 = list.iterator();
                        while (iterator2.hasNext()) {
                            n += n2 + getStringByteSize(iterator2.next());
                        }
                        continue;
                    }
                    n += n2;
                }
            }
        }
        return n;
    }

    /**
     * This is String.length(), so it counts chars rather than encoded bytes; null or empty gives
     * 0.
     */
    public static int getStringByteSize(final String s) {
        return TextUtils.isEmpty(s) ? 0 : s.length();
    }
}
