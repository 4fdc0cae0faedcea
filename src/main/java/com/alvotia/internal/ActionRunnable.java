package com.alvotia.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One runnable covers three actions, chosen by kind. Target and argument must fit that kind's
 * casts, or run throws ClassCastException.
 */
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
        switch(this.kind) {
            case 0:
                // Nothing creates this kind and its notifier has no file, so it is cut.
                throw new UnsupportedOperationException("no string notifier");
            case 1:
                LocationListenerAdapter.notifyProviderDisabled((LocationTracker)this.target, (String)this.argument);
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                // Nothing creates this kind and its step has no readable form, so it is cut.
                throw new UnsupportedOperationException("no phone state step");
        }
    }
}
