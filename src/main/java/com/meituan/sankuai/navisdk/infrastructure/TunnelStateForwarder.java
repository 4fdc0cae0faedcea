/*
 * Adapts tunnel events to PushStatusListener: a ready tunnel is reported as onChange(true) and a
 * closed one as onChange(false), so both listener kinds share one registration path.
 */
package com.meituan.sankuai.navisdk.infrastructure;

import com.meituan.sankuai.navisdk.shadow.proxy.SharkProxy;

public final class TunnelStateForwarder implements SharkProxy.TunnelStateListener {
    public final PushStatusListener statusListener;

    public TunnelStateForwarder(PushStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public final void onTunnelClosed() {
        statusListener.onChange(false);
    }

    @Override
    public final void onTunnelReady() {
        statusListener.onChange(true);
    }
}
