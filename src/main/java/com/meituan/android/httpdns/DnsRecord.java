package com.meituan.android.httpdns;

import java.util.List;

/**
 * The HTTP DNS server's answer for one domain, parsed by Gson from its JSON (state, domain, ttl in
 * seconds, ipv4, ipv6, clientIP, detail); expireTime and the optimizer's fields are set locally.
 */
public final class DnsRecord {
    private String state;
    private String domain;
    private long ttl;
    private List<String> ipv4;
    private List<String> ipv6;
    private String clientIP;
    private String detail;
    private long expireTime;
    private long optimizeHostTime;
    /** The probed addresses in order of preference, written once the optimizer's probes end. */
    public transient volatile List<IpEntry> optimizeMergeIpList;
    /** The system resolver's addresses, kept beside the server's when the config asks for both. */
    public transient List localDnsCacheList;

    public String getState() {
        return state;
    }

    public String getDomain() {
        return domain;
    }

    public long getTtl() {
        return ttl;
    }

    public List<String> getIpv4() {
        return ipv4;
    }

    public List<String> getIpv6() {
        return ipv6;
    }

    public String getClientIP() {
        return clientIP;
    }

    public String getDetail() {
        return detail;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getOptimizeHostTime() {
        return optimizeHostTime;
    }

    public void setOptimizeHostTime(long optimizeHostTime) {
        this.optimizeHostTime = optimizeHostTime;
    }

    public void setLocalDnsCacheList(List localDnsCacheList) {
        this.localDnsCacheList = localDnsCacheList;
    }

    public List<IpEntry> getOptimizeMergeIpList() {
        return optimizeMergeIpList;
    }

    /** One address of a record with the result of its reachability probe. */
    public static final class IpEntry {
        public final String ip;
        public final boolean isIpv4;
        public volatile long costMs;
        public volatile boolean success;

        public IpEntry(String ip, boolean isIpv4) {
            this.ip = ip;
            this.isIpv4 = isIpv4;
        }

        /** An address that answered its probe. */
        public boolean isValid() {
            return success && ip != null && !ip.isEmpty();
        }
    }
}
