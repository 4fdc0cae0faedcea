/*
 * Relays a connect attempt's outcome to the wrapped connection through notifyConnectResult:
 * success with its cost, or failure with zero cost and an exception.
 */
package com.dianping.nvtunnelkit.ext;

import com.dianping.nvtunnelkit.conn.Connection2;
import com.dianping.nvtunnelkit.conn.ConnectionBase;

import java.io.IOException;
import java.net.SocketException;

public final class ConnectionCloser implements Connection2.ConnectionCallback {
    public final ConnectionBase connection;

    public ConnectionCloser(ConnectionBase connection) {
        this.connection = connection;
    }

    @Override
    public final void onConnected(int cost) {
        // A connection closed while connecting is reported as failed, even though the connect
        // itself succeeded.
        if (this.connection.isClosed()) {
            this.connection.notifyConnectResult(false, 0L, new SocketException("already close"), true, true);
        } else {
            this.connection.notifyConnectResult(true, cost, null, true, true);
        }
    }

    @Override
    public final void onFailed(IOException e) {
        this.connection.notifyConnectResult(false, 0L, e, true, true);
    }
}
