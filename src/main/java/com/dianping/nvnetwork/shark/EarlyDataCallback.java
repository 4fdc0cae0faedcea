/*
 * Handles the outcome of a 0-RTT connection that QuicTunnel dials to the last stored best IP.
 * Success and close each stamp their status (1 or 2) on the monitor and on every queued request
 * bound to that connection. On success the connection either joins the tunnel's pool as an
 * ordinary connection or is dropped. The tunnel's connection manager must implement
 * ConnectionCapacity, ConnectionHolder and TunnelKit.DefaultConnectionManager, since onSuccess
 * casts it to all three.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvtunnelkit.conn.ConnectionCallback;
import com.dianping.nvtunnelkit.core.ConnectionHolder;
import com.dianping.nvtunnelkit.ext.ConnectionCapacity;
import com.dianping.nvtunnelkit.kit.TunnelKit;

public final class EarlyDataCallback implements ConnectionCallback<QuicConnection> {
    public final QuicTunnel tunnel;
    public EarlyDataCallback(QuicTunnel tunnel) {
        this.tunnel = tunnel;
    }

    /**
     * Failures are ignored, so requests queued on a failed 0-RTT connection get no status from
     * this callback.
     */
    @Override
    public final void onFailure(QuicConnection connection, Throwable throwable) {
    }

    @Override
    public final void onClosed(QuicConnection connection) {
        QuicTunnel.report0RttStatus(tunnel, connection, 2);
        if (NetworkConfig.isDebug()) {
            CodelogUtils.debugLog("Early data 0rtt connection closed. ip: " +
                    connection.getIp());
        }
    }

    @Override
    public final void onSuccess(QuicConnection connection) {
        QuicTunnel.report0RttStatus(tunnel, connection, 1);
        // Cleared before pooling, so the connection stops counting as a 0-RTT one once it is an
        // ordinary pooled connection.
        connection.setZeroRtt(false);
        // Only keep the 0-RTT connection while the pool still has room for it.
        if (((ConnectionCapacity) tunnel.getConnectionManager()).getMaxConnections()
                > ((ConnectionHolder) tunnel.getConnectionManager()).getConnections().size()) {
            ((TunnelKit.DefaultConnectionManager) tunnel.getConnectionManager()).addConnection(connection);
            if (NetworkConfig.isDebug()) {
                CodelogUtils.debugLog(
                        "Early data 0rtt connection enter poll ip: " +
                                connection.getIp());
            }
        } else {
            if (NetworkConfig.isDebug()) {
                CodelogUtils.debugLog(
                        "Early data 0rtt connection not enter poll ip: " +
                                connection.getIp());
            }
            // For example, with a maximum of 2 and 2 pooled connections, the comparison is false
            // and the connection is closed here.
            connection.disconnect();
        }
    }
}
