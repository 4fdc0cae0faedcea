/*
 * Holds one cached response: its key, body bytes, headers JSON, and, in ttl, the write time in
 * milliseconds.
 */
package com.dianping.nvnetwork.cache;

public final class CacheEntry {
    public final byte[] data;
    public final String headers;
    public final long ttl;
    public final String url;

    public CacheEntry(String url, byte[] data, long ttl, String headers) {
        this.url = url;
        this.data = data;
        this.ttl = ttl;
        this.headers = headers;
    }
}
