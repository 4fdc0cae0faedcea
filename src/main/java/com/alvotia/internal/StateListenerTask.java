/*
 * Acts as a call-state listener that passes each new state to the system-info handler. It is also
 * a runnable whose kind picks between running the target runnable directly (0) and registering a
 * report scheduler's listener (any other value).
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.base.CallStateMonitor;
import com.tencent.cloud.tuikit.engine.base.SystemInfoAndroid;

public final class StateListenerTask implements JsonAction, CallStateMonitor.CallStateListener {
    /**
     * Ignored by onCallStateChanged.
     */
    public final int kind;
    public final Object target;

    public StateListenerTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.tencent.cloud.tuikit.engine.base.CallStateMonitor.CallStateListener
    public void onCallStateChanged(int i) {
        SystemInfoAndroid.c((SystemInfoAndroid) this.target, i);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ExecutorHelper.runDirect((Runnable) this.target);
                return;
            default:
                ReportScheduler.registerListener((ReportScheduler) this.target);
                return;
        }
    }
}
