/*
 * Runs one of two actions on target: kind 0 clears CachedEventStore's pending data, and any other
 * kind handles WifiScanReceiver scan results; a target of the wrong type throws
 * ClassCastException.
 */
package com.alvotia.internal;

public final class TaskDispatcher implements JsonAction {
    public final int kind;
    public final Object target;

    public TaskDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CachedEventStore.clearPending(((CachedEventStore) target));
                break;
            default:
                WifiScanReceiver.onScanResults((WifiScanReceiver) target);
        }
    }
}
