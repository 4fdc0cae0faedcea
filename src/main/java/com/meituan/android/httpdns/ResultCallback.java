package com.meituan.android.httpdns;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Ends one round of address probes: the reachable addresses, fastest first (IPv6 ahead when it has
 * priority), become the record's preferred list; a round with none marks the domain failed, which
 * blocks probes for optimizeFailKeepLocalTime.
 */
public final class ResultCallback {
    public final IpOptimizer optimizer;
    public final DnsRecord record;
    public final boolean ipv6Priority;
    public final ArrayList<DnsRecord.IpEntry> entries;

    public ResultCallback(IpOptimizer optimizer, DnsRecord record, boolean ipv6Priority, ArrayList entries) {
        this.optimizer = optimizer;
        this.record = record;
        this.ipv6Priority = ipv6Priority;
        this.entries = entries;
    }

    public void onComplete(ArrayList results) {
        ArrayList<DnsRecord.IpEntry> valid = new ArrayList<>();
        for (Object result : results) {
            DnsRecord.IpEntry entry = (DnsRecord.IpEntry) result;
            if (entry != null && entry.isValid()) {
                valid.add(entry);
            }
        }
        Collections.sort(valid, new RecordComparator());
        if (ipv6Priority) {
            ArrayList<DnsRecord.IpEntry> ordered = new ArrayList<>();
            for (DnsRecord.IpEntry entry : valid) {
                if (!entry.isIpv4) {
                    ordered.add(entry);
                }
            }
            for (DnsRecord.IpEntry entry : valid) {
                if (entry.isIpv4) {
                    ordered.add(entry);
                }
            }
            valid = ordered;
        }
        if (valid.isEmpty()) {
            optimizer.failureTimes.put(record.getDomain(), System.currentTimeMillis());
            optimizer.log(record.getDomain() + " ip optimize failed");
            return;
        }
        record.optimizeMergeIpList = valid;
        optimizer.log(record.getDomain() + " ip optimize done, usable: " + valid.size());
    }
}
