/*
 * Converts an Android DhcpInfo into an IntegerSextet of its six int fields, in order: IP, gateway,
 * netmask, two DNS servers and DHCP server address.
 */
package com.alvotia.internal;

import android.net.DhcpInfo;

public final class DhcpInfoMapper implements Converter {

    @Override
    public final Object convert(Object obj) {
        DhcpInfo dhcpInfo = (DhcpInfo) obj;
        return new IntegerSextet(dhcpInfo.ipAddress, dhcpInfo.gateway, dhcpInfo.netmask,
                dhcpInfo.dns1, dhcpInfo.dns2, dhcpInfo.serverAddress);
    }
}
