/*
 * Action that picks its work by the kind code given at construction: kind 0 passes target, as a
 * ChecksumTracker, and argument, as a ResultDispatcher, to ChecksumTracker.collectChecksum, and
 * any other kind throws UnsupportedOperationException when run.
 */
package com.alvotia.internal;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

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
                // For kind 0 both casts throw ClassCastException if the constructor was given
                // objects of other types.
                ChecksumTracker.collectChecksum((ChecksumTracker) this.target, (ResultDispatcher) this.argument);
                return;
            default:
                // TimedResultCallback.deliverTimeout: its ResultError.TimeoutException has no file and no line creates this kind.
                throw new UnsupportedOperationException("TimedResultCallback.deliverTimeout");
        }
    }
}
