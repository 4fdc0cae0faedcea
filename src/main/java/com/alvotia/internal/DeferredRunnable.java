package com.alvotia.internal;

import com.google.android.gms.tasks.OnCanceledListener;

import kotlin.jvm.functions.Function0;

/**
 * 按 kind 分派的延迟任务，同时处理任务取消回调
 */
public final class DeferredRunnable implements JsonAction, OnCanceledListener {
    public final int kind;
    public final StateController target;
    public final Object argument;

    /**
     * The kind argument comes last here, but kind is the first field.
     */
    public DeferredRunnable(StateController target, Object obj, int id) {
        kind = id;
        this.target = target;
        this.argument = obj;
    }

    @Override
    public void onCanceled() {
        // Ignores kind: target must be a LocationProvider3 and argument a ResultCallback3, or the
        // cast throws.
        LocationProvider3.postEmptyResult((LocationProvider3) target, (ResultCallback3) argument);
    }

    @Override
    public void run() {
        // Kind 0 expects a CachedEventStore and a ListResultDispatcher. Any other value expects a
        // WifiScanner2 and an action; a mismatched pair throws ClassCastException.
        switch (kind) {
            case 0:
                CachedEventStore.fetchEvents((CachedEventStore) target, (ListResultDispatcher) argument);
                return;
            default:
                ((WifiScanner2) target).resetAndRun((Function0) argument);
                return;
        }
    }
}
