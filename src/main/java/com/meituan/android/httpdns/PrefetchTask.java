/*
 * Resolves one host from the server in the background and stores any record in the DnsCache under
 * that host's cache key.
 */
package com.meituan.android.httpdns;

public final class PrefetchTask implements Runnable {

    public final DnsCache manager;

    public final String host;

    public PrefetchTask(DnsCache manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public final void run() {
        DnsCache manager = this.manager;
        String host = this.host;
        manager.resolver.log("[tryPrefetch] 正在httpDns预取：" + host);
        DnsRecord record = manager.resolver.fetchFromServer(host, false, DnsResolver.getTimeoutMs(), null);
        if (record != null) {
            manager.put(host, manager.getCacheKey(host), record);
        }
        // Runs even when the fetch returns null, so the host can be prefetched again later.
        DnsCache.prefetching.remove(host);
    }
}
