/*
 * Accumulates sizes per log type in a HashMap that callers read and share directly through
 * getCounts.
 */
package com.dianping.networklog.monitor;

import android.annotation.SuppressLint;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

@VisibleForTesting
public class LogTypeSizeCounter {
    private final Map<Integer, Integer> counts;

    @SuppressLint("UseSparseArrays")
    public LogTypeSizeCounter() {
        counts = new HashMap<>();
    }

    public Map<Integer, Integer> getCounts() {
        return counts;
    }

    public void increment(Integer logType, int size) {
        // A missing type starts at 0, so two increments of 100 for type 2 leave 200.
        int count = counts.containsKey(logType) ? counts.get(logType) : 0;
        counts.put(logType, count + size);
    }

    public void addAll(Map<Integer, Integer> previousCounts) {
        if (previousCounts != null) {
            // putAll replaces the current totals for the same type instead of adding to them.
            counts.putAll(previousCounts);
        }
    }
}
