/*
 * Adapts PikeGlobal tunnel callbacks for one bizId into GlobalPikeManager.notifyTunnelState calls:
 * false when the tunnel closes and true when it is ready. The bizId comes from the params of the
 * call that first registered the listener.
 */
package com.meituan.msi.pike.globalPike;

import com.dianping.sdk.pike.PikeListener;
import com.meituan.msi.pike.PikeBaseParams;

public final class TunnelStateListener implements PikeListener {
    public final PikeBaseParams params;
    public final GlobalPikeManager manager;

    public TunnelStateListener(GlobalPikeManager manager, PikeBaseParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public final void onTunnelClosed() {
        manager.notifyTunnelState(params.bizId, false);
    }

    @Override
    public final void onTunnelReady() {
        manager.notifyTunnelState(params.bizId, true);
    }
}
