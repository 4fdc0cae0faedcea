package com.alvotia.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A state controller that SwitchTask2's kind 0 resets: it is disabled, then the action runs. */
public interface StateMonitor extends StateController {

    static void doReset(StateMonitor monitor, Function0<Unit> action) {
        StateController.Defaults.resetAndRun(monitor, action);
    }
}
