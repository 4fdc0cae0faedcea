/*
 * Builds the HTTP DNS client: a Builder fills in every component left unset, then passes them all
 * to the BaseHttpDns constructor. Building with a context records the application context and
 * starts the network state receiver. Both happen before the default resolver is created, and that
 * resolver registers itself as a network listener.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceLookup;

public final class HttpDns2 extends BaseHttpDns {

    public HttpDns2(DnsLogger dnsLogger, DnsResolver2 dnsResolver2, DnsResolver dnsResolver, com.bumptech.glide.load.engine.f glideContext, IDnsListener iDnsListener) {
        super(dnsLogger, dnsResolver2, dnsResolver, glideContext, iDnsListener);
    }

    public static final class Builder {

        public com.bumptech.glide.load.engine.f glideContext;

        public DefaultDnsResolver dnsResolver;

        public IDnsListener listener;

        public DnsLogger logger = null;

        public DnsResolver2 dnsResolver2 = null;

        public final void setConfig(DnsLogger dnsLogger) {
            this.logger = dnsLogger;
        }

        /**
         * A null context skips the context steps, but it is still passed to getNetworkType and to
         * the default DnsCallback.
         */
        public final HttpDns2 build(Context context) {
            if (context != null) {
                HttpDns.setAppContext(context.getApplicationContext());
            }
            if (this.logger == null) {
                this.logger = DnsLogger.DEFAULT;
            }
            if (this.dnsResolver2 == null) {
                this.dnsResolver2 = new DnsResolver2();
            }
            NetworkType networkType = TunnelUtil.getNetworkType(context);
            if (context != null) {
                NetworkStateReceiver.initNetworkStateReceiver(context);
            }
            if (this.dnsResolver == null) {
                // The default resolver gets a fresh cache and a DnsCallback of type 0 holding the
                // context, which the callback's storage methods read as a Context.
                this.dnsResolver = new DefaultDnsResolver(this.logger, networkType, new DnsCache(), new DnsCallback(context, 0));
            }
            if (this.glideContext == null) {
                this.glideContext = new com.bumptech.glide.load.engine.f();
            }
            if (this.listener == null) {
                // With no listener set, one is looked up under the key DnsListener; a null lookup
                // leaves the listener null.
                ServiceLookup<IDnsListener> lookup = ServiceLoader.loadIterable(IDnsListener.class, "DnsListener");
                this.listener = lookup == null ? null : lookup.load();
            }
            return new HttpDns2(this.logger, this.dnsResolver2, this.dnsResolver, this.glideContext, this.listener);
        }
    }
}
