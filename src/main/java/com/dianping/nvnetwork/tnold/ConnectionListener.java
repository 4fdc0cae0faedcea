/*
 * Forwards tunnel callbacks to the owning TunnelConnection. Errors and disconnects pass straight
 * through, a handshake stores the session id and applies the configured option before marking the
 * connection ready, and an auth result marks it ready or failed.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

public final class ConnectionListener {

    private final TunnelConnection owner;
    private final ConnectionConfig config;

    public ConnectionListener(TunnelConnection owner, ConnectionConfig config) {
        this.owner = owner;
        this.config = config;
    }

    /**
     * Reads the owner's current config, not the config field kept from construction.
     */
    public final ConnectionConfig getConnection() {
        return owner.getConfig();
    }

    public final void onError(Exception exception) {
        owner.notifyError(exception);
    }

    public final void onHandshake(String sessionId) {
        owner.setSessionId(sessionId);
        owner.applyOption(config.getOption());
        owner.markReady();
    }

    public final void onAuthResult(boolean authenticated) {
        if (authenticated) {
            owner.markReady();
        } else {
            owner.markFailed();
        }
    }

    public final void onDisconnect(int closeReason) {
        owner.onClosed(closeReason);
    }
}
