/*
 * Packs one of three deferred calls into a JsonAction so it can be queued and run later. The kind
 * code chosen at construction decides how the untyped target and argument are cast and which call
 * receives them.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunnable implements JsonAction {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 call static helpers. Any other value, not only 2, runs the argument on a
        // PhoneStateHistory target. A mismatched kind and object pair fails with
        // ClassCastException only when run is called.
        switch(this.kind) {
            case 0:
                StringNotifier.notifyListener((Function1)this.target, (String)this.argument);
                return;
            case 1:
                LocationListenerAdapter.notifyProviderDisabled((LocationTracker)this.target, (String)this.argument);
                return;
            default:
                ((PhoneStateHistory)this.target).runWithCallback((Function0)this.argument);
                return;
        }
    }
}
