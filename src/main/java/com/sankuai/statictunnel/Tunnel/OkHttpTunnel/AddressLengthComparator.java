/*
 * Orders addresses by raw byte length, so 4-byte IPv4 addresses sort before 16-byte IPv6 ones (4 -
 * 16 = -12). A null address or null byte array counts as length 0 and sorts first.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import java.net.InetAddress;
import java.util.Comparator;

public final class AddressLengthComparator implements Comparator<InetAddress> {

    @Override
    public final int compare(InetAddress inetAddressA, InetAddress inetAddressB) {
        int length = 0;
        int lengthA = (inetAddressA == null || inetAddressA.getAddress() == null) ? 0 : inetAddressA.getAddress().length;
        if (!(inetAddressB == null || inetAddressB.getAddress() == null)) {
            length = inetAddressB.getAddress().length;
        }
        return lengthA - length;
    }
}
