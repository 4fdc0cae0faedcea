/*
 * Runs one of four deferred actions chosen by an integer kind set at construction, casting the
 * single stored target to the type that action needs.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function0;

public final class ActionTask implements JsonAction {
    public final int kind;
    public final Object target;

    public ActionTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Kind 0 expects a String, 1 a Function0 and 2 a PhonePermissionTracker; any other value,
        // negatives included, expects a NetworkMonitor, so a target that does not match its kind
        // fails with ClassCastException when run.
        switch (this.kind) {
            case 0:
                DeferredRunner.completeTask((String) this.target);
                return;
            case 1:
                SdkScheduler.runQuietly((Function0) this.target);
                return;
            case 2:
                ((PhonePermissionTracker) this.target).syncPhoneStatePermission();
                return;
            default:
                NetworkMonitor.doRegister((NetworkMonitor) this.target);
                return;
        }
    }
}
