/*
 * Tunnel connection whose single constructor applies the shared PikeConfig.tunnelOptions right
 * after the base constructor runs, so each PikeTunnel starts with those options.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.sdk.pike.PikeConfig;

import java.net.SocketAddress;

public final class PikeTunnel extends TunnelConnection {
    public PikeTunnel(ConnectionConfig config, SocketAddress address) {
        super(config, address);
        this.applyOptions(PikeConfig.tunnelOptions);
    }
}
