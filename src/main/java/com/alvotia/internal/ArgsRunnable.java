package com.alvotia.internal;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

/**
 * The kind value picks the call: 0 dispatches a checksum result, and any other value delivers a
 * timeout. Target and argument must have the types cast for that kind, or run throws
 * ClassCastException.
 */
public final class ArgsRunnable implements JsonAction {
    public final int kind;
    public final Object target;
    public final Serializable argument;

    public ArgsRunnable(Object target, Serializable argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChecksumTracker.dispatchResult((ChecksumTracker) this.target, (ResultDispatcher) this.argument);
                return;
            default:
                TimedResultCallback.deliverTimeout((Function1) this.target, (ResultError.TimeoutException) this.argument);
                return;
        }
    }
}
