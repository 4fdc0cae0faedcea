/*
 * Runnable that removes one listener from every bizId set of an AggPikeManager's listener map when
 * run, so the removal can be queued on an executor.
 */
package com.meituan.msi.pike.aggPike;

import com.meituan.msi.pike.PikeUtils;

import java.util.HashMap;

public final class RemoveListenerTask implements Runnable {
    public final AggPikeManager manager;
    public final PikeUtils.MessageListener listener;

    public RemoveListenerTask(AggPikeManager manager, PikeUtils.MessageListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        HashMap listeners = manager.listeners;
        PikeUtils.removeListener(listener, listeners);
    }
}
