package com.sankuai.meituan.common.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/** Host name lookups through the system resolver. */
public final class DnsCache {
    private DnsCache() {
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
}
