package com.sankuai.meituan.common.net;

import com.meituan.android.httpdns.DnsRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Host name lookups through the system resolver; the instance keeps each host's addresses once found. */
public final class DnsCache {
    private static final DnsCache INSTANCE = new DnsCache();

    private final ConcurrentHashMap<String, List<InetAddress>> hosts = new ConcurrentHashMap<>();

    private DnsCache() {
    }

    public static DnsCache getInstance() {
        return INSTANCE;
    }

    /** The host's addresses as text (such as "10.0.0.1"); empty when it does not resolve. */
    public static ArrayList<String> resolveAddresses(String host) {
        ArrayList<String> addresses = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                addresses.add(address.getHostAddress());
            }
        } catch (UnknownHostException | SecurityException e) {
            // no addresses
        }
        return addresses;
    }

    /** The host's addresses, kept from an earlier lookup or else resolved now and kept. */
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        List<InetAddress> addresses = hosts.get(host);
        if (addresses == null) {
            addresses = Arrays.asList(InetAddress.getAllByName(host));
            hosts.put(host, addresses);
        }
        return addresses;
    }

    /**
     * The host's addresses as {@link #lookup} finds them (null when it does not resolve); what was found becomes
     * this thread's current {@link DnsRequest}, which the metrics interceptors report.
     */
    public List<InetAddress> lookupCachedHost(String host) {
        DnsRequest request = new DnsRequest();
        request.host = host;
        request.localDnsUsed = !hosts.containsKey(host);
        try {
            List<InetAddress> addresses = lookup(host);
            request.localDnsCacheList = addresses;
            return addresses;
        } catch (UnknownHostException | SecurityException e) {
            DnsRequest.setFailure(request, "local dns");
            DnsRequest.setErrorType(request, e.getClass().getSimpleName());
            DnsRequest.setErrorMessage(request, e.getMessage());
            return null;
        }
    }
}
