/*
 * Runs one of four two-argument actions picked by an integer kind, casting the stored first and
 * second objects to the parameter types of the chosen static method.
 */
package com.alvotia.internal;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class DispatchTask implements JsonAction {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The kind is the last argument. The caller must pair each kind with objects of the right
     * types, or run fails with ClassCastException.
     */
    public DispatchTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // Kind 0 runs SdkScheduler.clearAndRun, 1 evaluates a permission result and 2 applies a
        // store update; every other value flushes pending location requests with a session
        // snapshot.
        switch (this.kind) {
            case 0:
                SdkScheduler.clearAndRun((Context) this.first, (Function0) this.second);
                return;
            case 1:
                PhonePermissionTracker.evaluateResult((VerificationMode) this.first, (PhonePermissionTracker) this.second);
                return;
            case 2:
                StoreUpdateAction.applyUpdate((ConfigStore) this.first, (UpdateEvent) this.second);
                return;
            default:
                RequestFlusher.flush((PendingLocationRequests) this.first, (SessionSnapshot) this.second);
                return;
        }
    }
}
