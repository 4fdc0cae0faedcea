/*
 * Runs one of three controller operations chosen by kind, casting the shared controller and
 * argument to whatever that branch needs.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function0;

public final class SwitchTask2 implements JsonAction {
    public final int kind;
    public final Object argument;
    public final StateController controller;

    public SwitchTask2(StateController controller, Object obj, int i) {
        this.kind = i;
        this.controller = controller;
        this.argument = obj;
    }

    @Override
    public final void run() {
        // 0 resets a network monitor, 1 enqueues a Wi-Fi scan listener, and any other value
        // cancels a location provider's pending work; a mismatched kind and controller throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                NetworkMonitor.doReset((NetworkMonitor) this.controller, (Function0) this.argument);
                return;
            case 1:
                ((WifiScanner2) this.controller).enqueueRequest((ScanResultsListener) this.argument);
                return;
            default:
                LocationProvider3.cancelPending((LocationProvider3) this.controller, (Function0) this.argument);
                return;
        }
    }
}
