/*
 * Reports whether a host name resolves through DNS, remembering every name that has resolved once
 * so later checks skip the lookup.
 */
package com.meituan.android.common.kitefly.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CopyOnWriteArraySet;

public class DnsUtils {
    /**
     * Names that resolved at least once; entries are never removed, and the copy-on-write set
     * allows reads from any thread without locking.
     */
    private static final CopyOnWriteArraySet<String> ENABLE_SET = new CopyOnWriteArraySet<>();

    public static boolean isHostNameEnable(String hostName) {
        try {
            if (ENABLE_SET.contains(hostName)) {
                return true;
            } else if (InetAddress.getAllByName(hostName).length > 0) {
                ENABLE_SET.add(hostName);
                return true;
            } else {
                return false;
            }
        } catch (UnknownHostException e) {
            // A failed lookup is not remembered, so the next call for the same name queries DNS
            // again.
            return false;
        }
    }
}
