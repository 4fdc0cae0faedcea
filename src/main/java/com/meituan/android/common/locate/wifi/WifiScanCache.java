package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The access points of one Wi-Fi scan; getSortedResults answers them strongest first, as a new list. */
public class WifiScanCache {

    private final List<ScanResult> results;

    public WifiScanCache(List<ScanResult> results) {
        this.results = results == null ? Collections.<ScanResult>emptyList() : new ArrayList<>(results);
    }

    public List<ScanResult> getSortedResults() {
        List<ScanResult> sorted = new ArrayList<>(results);
        Collections.sort(sorted, (a, b) -> Integer.compare(b.level, a.level));
        return sorted;
    }
}
