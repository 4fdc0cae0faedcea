/*
 * Listens for connectivity changes for one QuicTunnel and asks its connection manager to reconnect
 * once the network is back. It drops the first broadcast by clearing the tunnel's
 * skipNextConnectivityEvent flag, which QuicTunnel sets before it registers this receiver.
 */
package com.dianping.nvnetwork.shark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvtunnelkit.core.ConnectionManager;
import com.dianping.nvtunnelkit.kit.TunnelKit;
import com.dianping.nvtunnelkit.utils.NetworkUtils;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final QuicTunnel tunnel;
    public ConnectivityReceiver(QuicTunnel tunnel) {
        super();
        this.tunnel = tunnel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered right after registration is ignored.
        if (tunnel.skipNextConnectivityEvent) {
            tunnel.skipNextConnectivityEvent = false;
            return;
        }
        boolean isConnected = NetworkUtils.isConnected();
        int logLevel = QuicTunnel.LOG_LEVEL;
        CodelogUtils.debugLog("connectivity state changed! isConnected: " +
                isConnected);
        // Loss of connectivity is only logged; nothing is torn down here.
        if (isConnected) {
            ConnectionManager<QuicConnection> connectionRacer = tunnel.getConnectionManager();
            // The manager must be a TunnelKit.DefaultConnectionManager, or the cast throws; a null
            // manager skips the reconnect.
            if (connectionRacer != null) {
                ((TunnelKit.DefaultConnectionManager) connectionRacer).reconnect();
            }
        }
    }
}
