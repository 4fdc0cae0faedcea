/*
 * Runnable that, when run, passes one MessageListener and PikeManager's per-bizId listener map to
 * PikeUtils.removeListener. PikeManager.removeCallback creates it and hands it to
 * ThreadUtils2.SerialExecutor.
 */
package com.meituan.msi.pike.pike;

import com.meituan.msi.pike.PikeUtils;

public final class PikeListenerRemovalTask implements Runnable {
    public final PikeManager manager;
    public final PikeUtils.MessageListener callback;

    public PikeListenerRemovalTask(PikeManager manager, PikeUtils.MessageListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PikeUtils.removeListener(callback, manager.callbacksByBizId);
    }
}
