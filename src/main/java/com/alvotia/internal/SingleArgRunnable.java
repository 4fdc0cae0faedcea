package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

/**
 * kind 0 runs a Function1 callback, 1 a PhoneStateHistory task, and any other value a
 * LocationTracker2 task. The target must have the matching type.
 */
public final class SingleArgRunnable implements JsonAction {
    public final int kind;
    public final Object target;

    public SingleArgRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SdkController.INSTANCE.runWithState((Function1) this.target);
                return;
            case 1:
                // PhoneStateHistory.runTask: which of its listener steps this was no line says; no line creates this kind.
                throw new UnsupportedOperationException("PhoneStateHistory.runTask");
            default:
                ((ScanTask) this.target).refreshIfRunning();
                return;
        }
    }
}
