/*
 * Resolves a host to every address the system resolver returns, as a fixed-size list; an
 * unresolvable host throws UnknownHostException.
 */
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public final class DnsResolver2 {
    public static List resolveAllAddresses(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
