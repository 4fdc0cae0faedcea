package com.meituan.android.httpdns;

/**
 * The outcome of one resolution: 1 from the cache, 2 from the cache after waiting or from the
 * server, 3 failed; the record is set for 1 and 2.
 */
public final class DnsResult {
    private int resultCode;
    private DnsRecord dnsRecord;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public DnsRecord getDnsRecord() {
        return dnsRecord;
    }

    public void setDnsRecord(DnsRecord dnsRecord) {
        this.dnsRecord = dnsRecord;
    }
}
