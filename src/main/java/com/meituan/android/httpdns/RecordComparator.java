/*
 * Orders IP entries by ascending costMs, so the fastest probe sorts first.
 */
package com.meituan.android.httpdns;

import java.util.Comparator;

public final class RecordComparator implements Comparator<DnsRecord.IpEntry> {
    @Override
    public final int compare(DnsRecord.IpEntry ipEntry, DnsRecord.IpEntry ipEntry2) {
        return (int) (ipEntry.costMs - ipEntry2.costMs);
    }
}
