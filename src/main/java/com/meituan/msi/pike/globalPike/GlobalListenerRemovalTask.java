/*
 * Runnable that, when run, passes one MessageListener and the global manager's per-bizId listener
 * map to PikeUtils.removeListener. GlobalPikeManager.removeListener creates it and hands it to
 * ThreadUtils2.SerialExecutor.
 */
package com.meituan.msi.pike.globalPike;

import com.meituan.msi.pike.PikeUtils;

public final class GlobalListenerRemovalTask implements Runnable {
    public final PikeUtils.MessageListener callback;
    public final GlobalPikeManager manager;

    public GlobalListenerRemovalTask(GlobalPikeManager manager, PikeUtils.MessageListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PikeUtils.removeListener(callback, manager.callbacksByBizId);
    }
}
