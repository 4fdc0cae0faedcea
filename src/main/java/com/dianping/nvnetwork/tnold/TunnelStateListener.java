package com.dianping.nvnetwork.tnold;

/** Told when the long-link tunnel becomes ready and when it closes. */
public interface TunnelStateListener {
    void onTunnelClosed();

    void onTunnelReady();
}
