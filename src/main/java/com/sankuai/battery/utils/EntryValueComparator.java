/*
 * Orders Map.Entry objects by their Long values, largest first, by comparing the second entry's
 * value to the first's.
 */
package com.sankuai.battery.utils;

import java.util.Comparator;
import java.util.Map;

/**
 * 按值降序排列 Map.Entry
 */
public final class EntryValueComparator implements Comparator {
    public EntryValueComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((Long) ((Map.Entry) obj2).getValue()).compareTo((Long) ((Map.Entry) obj).getValue());
    }
}
