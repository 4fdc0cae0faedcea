/*
 * Adapts a PikeListener to TunnelStateListener by forwarding tunnel ready and closed events to it
 * unchanged.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.tnold.TunnelStateListener;
import com.dianping.sdk.pike.PikeListener;

public final class TunnelListenerAdapter implements TunnelStateListener {
    public final PikeListener listener;

    public TunnelListenerAdapter(PikeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTunnelClosed() {
        this.listener.onTunnelClosed();
    }

    @Override
    public final void onTunnelReady() {
        this.listener.onTunnelReady();
    }
}
