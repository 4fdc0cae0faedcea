/*
 * Orders module entries by the size of their inner trace map, largest first;
 * reportKeepAliveException uses it so modules with more distinct traces print earlier.
 */
package com.sankuai.battery.report;

import android.util.Pair;

import java.util.Comparator;
import java.util.Map;

public final class ValueSizeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry<String, Map<String, Pair<Integer, Long>>> e1 =
            (Map.Entry<String, Map<String, Pair<Integer, Long>>>) o1;
        Map.Entry<String, Map<String, Pair<Integer, Long>>> e2 =
            (Map.Entry<String, Map<String, Pair<Integer, Long>>>) o2;

        return e2.getValue().size() - e1.getValue().size();
    }
}
