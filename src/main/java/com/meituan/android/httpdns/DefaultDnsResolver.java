/*
 * Sets up a resolver by storing the logger, network type, cache and callback, creating the IP
 * optimizer and binding the cache back to this resolver. It then fills any still-null static host,
 * VIP host and fallback IP from one of two endpoint sets, chosen by the configured status code.
 * Finally it starts background initialization once and registers for network state changes.
 */
package com.meituan.android.httpdns;

import com.dianping.video.view.DPVideoTaskRunnable;
import com.facebook.react.uimanager.h0;

public final class DefaultDnsResolver extends DnsResolver {
    public DefaultDnsResolver(DnsLogger dnsLogger, NetworkType networkType, DnsCache dnsCache, DnsCallback callback) {
        this.ipv6Address = "2001:db8::5";
        this.lock = new Object();
        this.ipv6Checked = false;
        this.initStarted = false;
        this.enabled = true;
        this.logger = dnsLogger;
        this.callback = callback;
        log("初始网络状态:" + networkType);
        this.networkType = networkType;
        this.dnsPool = new IpOptimizer(dnsLogger);
        this.cache = dnsCache;
        dnsCache.bindResolver(this);
        int statusCode = HttpDnsConfig.getInstance().getStatusCode();
        // app ids 515-518 use the second set of endpoints
        if (statusCode == 515 || statusCode == 516 || statusCode == 517 || statusCode == 518) {
            // Only null statics are filled, so values set earlier through the static setters are
            // kept.
            if (host == null) {
                host = "httpdns.overseas.example";
            }
            if (vipHost == null) {
                vipHost = "httpdnsvip.overseas.example";
            }
            if (fallbackIp == null) {
                fallbackIp = "203.0.113.20";
            }
        } else {
            if (host == null) {
                host = "httpdns.primary.example";
            }
            if (vipHost == null) {
                vipHost = "httpdnsvip.primary.example";
            }
            if (fallbackIp == null) {
                fallbackIp = "203.0.113.10";
            }
            this.ipv6Address = "2001:db8::5";
        }
        // initStarted guards the background init, and onResult checks the same flag, so a later
        // connectivity change does not start it again.
        if (!this.initStarted) {
            this.initStarted = true;
            h0.runInBackground(new DPVideoTaskRunnable(this, 1));
        }
        NetworkStateReceiver.addListener(this);
    }

}
