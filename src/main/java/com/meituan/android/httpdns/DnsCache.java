package com.meituan.android.httpdns;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's records by host and network type, valid until their expire time. A new record from
 * the server replaces the old one and is handed to the resolver's optimizer.
 */
public final class DnsCache {
    /** Hosts whose prefetch is running. */
    public static final Set<String> prefetching = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private final ConcurrentHashMap<String, DnsRecord> records = new ConcurrentHashMap<>();
    public DnsResolver resolver;

    public void bindResolver(DnsResolver resolver) {
        this.resolver = resolver;
    }

    public String getCacheKey(String host) {
        NetworkType networkType = resolver == null ? null : resolver.getNetworkType();
        return host + "@" + networkType;
    }

    public void put(String host, String cacheKey, DnsRecord record) {
        records.put(cacheKey, record);
    }

    /** The host's record on the current network, expired or not. */
    public DnsRecord getRecord(String host) {
        return host == null ? null : records.get(getCacheKey(host));
    }

    /** The host's record if it has not expired; the request takes its addresses. */
    public DnsRecord getValidRecord(DnsRequest request, String host) {
        DnsRecord record = getRecord(host);
        if (record == null || record.getExpireTime() <= System.currentTimeMillis()) {
            return null;
        }
        if (request != null) {
            request.ipv4 = record.getIpv4();
            request.ipv6 = record.getIpv6();
            request.clientIp = record.getClientIP();
        }
        return record;
    }

    public void update(String host, DnsRecord oldRecord, DnsRecord newRecord) {
        put(host, getCacheKey(host), newRecord);
        if (resolver != null && resolver.getDnsPool() != null) {
            resolver.getDnsPool().optimizeIps(host, oldRecord, newRecord);
        }
    }

    public void remove(String host) {
        records.remove(getCacheKey(host));
    }

    public void clear() {
        records.clear();
    }
}
