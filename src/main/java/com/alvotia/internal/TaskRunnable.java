/*
 * Runs one of three deferred actions chosen by kind, casting payload to the type that action
 * needs.
 */
package com.alvotia.internal;

public final class TaskRunnable implements JsonAction {
    public final int kind;

    public final Object payload;

    public TaskRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // With kind 0 the payload must be a Throwable, and with kind 1 a LocationTracker.
                SdkController.INSTANCE.onError((Throwable) this.payload);
                break;
            case 1:
                LocationTracker.requestPassiveUpdates((LocationTracker) this.payload);
                break;
            // Any kind other than 0 or 1 lands here, so payload must then be a ScanController.
            default:
                ScanController.scanIfDue((ScanController) this.payload);
                break;
        }
    }
}
