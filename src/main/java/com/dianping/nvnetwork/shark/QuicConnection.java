/*
 * Wraps TunnelConnection so that connecting, connected and disconnect events, and each
 * average-latency read, also push a debug refresh through the connection's own QuicDebugHelper,
 * after the base behaviour has run.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.SocketAddress;

public final class QuicConnection extends TunnelConnection
        implements QuicDebugHelper.ConnectionTag {
    public final QuicDebugHelper debugHelper;
    public QuicConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
        // The helper casts this connection to BaseTunnelConnection.
        this.debugHelper = new QuicDebugHelper(this);
    }

    @Override
    public final void onConnecting() {
        super.onConnecting();
        debugHelper.reportClose();
    }

    @Override
    public final void onConnected() {
        super.onConnected();
        debugHelper.reportConnect();
    }

    @Override
    public final double getAverageLatency() {
        // The base value is computed before the refresh and returned unchanged.
        double result = super.getAverageLatency();
        debugHelper.reportDisconnect();
        return result;
    }

    @Override
    public final void onDisconnect() {
        super.onDisconnect();
        debugHelper.reportDisconnect();
    }
}
