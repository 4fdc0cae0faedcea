/*
 * Orders trace entries by their Pair.first count, highest first. For counts 3 and 7, compare
 * returns 7 - 3 = 4 for the entry holding 3, so 7 sorts ahead.
 */
package com.sankuai.battery.report;

import android.util.Pair;

import java.util.Comparator;
import java.util.Map;

public final class PairCountComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry<String, Pair<Integer, Long>> e1 =
            (Map.Entry<String, Pair<Integer, Long>>) o1;
        Map.Entry<String, Pair<Integer, Long>> e2 =
            (Map.Entry<String, Pair<Integer, Long>>) o2;

        return e2.getValue().first - e1.getValue().first;
    }
}
