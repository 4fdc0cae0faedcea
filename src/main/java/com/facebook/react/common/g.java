package com.facebook.react.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * The app's merged static helpers: array-aware toString, ASCII letter and digit checks and host
 * address lookups.
 */
public final class g {

    private g() {
    }

    /** toString that also prints the contents of arrays; "null" for null. */
    public static String deepToString(Object o) {
        if (o instanceof Object[]) {
            return Arrays.deepToString((Object[]) o);
        }
        if (o != null && o.getClass().isArray()) {
            return Arrays.deepToString(new Object[]{o}).replaceAll("^\\[|\\]$", "");
        }
        return String.valueOf(o);
    }

    private static boolean all(String s, boolean letters) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = letters ? (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') : c >= '0' && c <= '9';
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Whether a language code is all ASCII letters. */
    public static boolean isAlphaLanguage(String s) {
        return all(s, true);
    }

    /** Whether a region code is all ASCII letters. */
    public static boolean isAlphaRegion(String s) {
        return all(s, true);
    }

    /** Whether a region code is all ASCII digits. */
    public static boolean isNumericRegion(String s) {
        return all(s, false);
    }

    /** The address a host resolves to, "" when it does not resolve. */
    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** This device's first non-loopback IPv4 address, "" when it has none. */
    public static String localIpv4Address() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
