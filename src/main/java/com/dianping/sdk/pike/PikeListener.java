package com.dianping.sdk.pike;

/**
 * Told when the Pike tunnel opens and when it closes.
 */
public interface PikeListener {

    void onTunnelReady();

    void onTunnelClosed();
}
