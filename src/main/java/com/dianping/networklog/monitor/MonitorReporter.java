/*
 * Makes pv4 calls on the IMonitorService from NVLinker, and returns quietly when there is no
 * monitor.
 */
package com.dianping.networklog.monitor;

import androidx.annotation.VisibleForTesting;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IMonitorService;

import java.util.Map;

@VisibleForTesting
public class MonitorReporter {
    @VisibleForTesting
    public static void reportPv(final String biz, final int notUsed, final int val_bid) {
        final IMonitorService monitor = NVLinker.getMonitor();
        if (monitor == null) {
            return;
        }
        // biz, val_bid and notUsed go in as the second, fifth and sixth arguments, and the other
        // arguments are fixed.
        monitor.pv4(0, biz, 0, 0, val_bid, notUsed, 0, 0, "", "", 100);
    }

    @VisibleForTesting
    public static void reportSizes(final Map<Integer, Integer> sizes) {
        final IMonitorService monitor = NVLinker.getMonitor();
        if (monitor == null || sizes == null) {
            return;
        }
        // Each entry becomes one pv4 call under "logan/v2/size", with the type key as the fifth
        // argument and the size as the eighth. Entries with a null key or value are skipped.
        for (Map.Entry<Integer, Integer> e : sizes.entrySet()) {
            Integer val_lab = e.getKey();
            Integer val_val = e.getValue();
            if (val_lab != null && val_val != null) {
                monitor.pv4(0, "logan/v2/size", 0, 0, val_lab, 0, 0, val_val.intValue(), "", "", 100);
            }
        }
    }
}
