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
                PhoneStateHistory.runTask((PhoneStateHistory) this.target);
                return;
            default:
                LocationTracker2.runTask((LocationTracker2) this.target);
                return;
        }
    }
}
