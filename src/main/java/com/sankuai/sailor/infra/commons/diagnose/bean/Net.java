/*
 * Plain mutable record of network state: address, DNS, type and operator strings plus connection,
 * VPN and permission flags and two status codes.
 */
package com.sankuai.sailor.infra.commons.diagnose.bean;

import androidx.annotation.Keep;

@Keep
public class Net {
    public String ip;
    public String dns;
    public String type;
    public String operator;
    public boolean connected;
    public boolean vpn;
    public int netStatus;
    public int androidSharkTunnelStatus;
    public boolean permission;
}
