package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a host through the HTTP DNS server when the config lets it (enabled, host on the white
 * list and not on the black list): the optimizer's preferred addresses first, else the record's
 * addresses for the current IP mode; the system resolver otherwise or when nothing came back.
 */
public class BaseHttpDns {
    public final DnsLogger logger;
    public final DnsResolver2 localResolver;
    public final DnsResolver resolver;
    public final com.bumptech.glide.load.engine.f glideContext;
    public final IDnsListener listener;

    public BaseHttpDns(DnsLogger logger, DnsResolver2 localResolver, DnsResolver resolver,
                       com.bumptech.glide.load.engine.f glideContext, IDnsListener listener) {
        this.logger = logger;
        this.localResolver = localResolver;
        this.resolver = resolver;
        this.glideContext = glideContext;
        this.listener = listener;
    }

    /** An address of the domain from an IP literal (no lookup is made). */
    public static InetAddress createEntry(String domain, String ip, boolean isIpv4) {
        try {
            return InetAddress.getByAddress(domain, InetAddress.getByName(ip).getAddress());
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public List<InetAddress> lookup(String host) throws UnknownHostException {
        HttpDnsConfig config = HttpDnsConfig.getInstance();
        if (host == null || !config.isEnabled() || config.isInBlackList(host) || !config.isInWhiteList(host)) {
            return DnsResolver2.resolveAllAddresses(host);
        }
        DnsRequest request = new DnsRequest();
        List<InetAddress> addresses = null;
        DnsRecord record = resolver.resolve(request, host).getDnsRecord();
        if (record != null) {
            int ipMode = DnsResolver.getIpModeValue();
            addresses = resolver.getDnsPool().getOptimizedIps(ipMode, record);
            if (addresses == null || addresses.isEmpty()) {
                addresses = new ArrayList<>();
                if (ipMode != 1) {
                    addAll(addresses, host, record.getIpv4(), true);
                }
                if (ipMode != 0) {
                    addAll(addresses, host, record.getIpv6(), false);
                }
            }
        }
        if (listener != null) {
            listener.onResult(request);
        }
        if (addresses == null || addresses.isEmpty()) {
            logger.log("lookup, " + host + " falls back to the local DNS");
            return DnsResolver2.resolveAllAddresses(host);
        }
        return addresses;
    }

    private static void addAll(List<InetAddress> addresses, String host, List<String> ips, boolean isIpv4) {
        if (ips == null) {
            return;
        }
        for (String ip : ips) {
            InetAddress address = createEntry(host, ip, isIpv4);
            if (address != null) {
                addresses.add(address);
            }
        }
    }
}
