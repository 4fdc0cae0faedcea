/*
 * Controls a component with a start/stop lifecycle and a ResultState. resetAndRun lets a caller
 * run code after the state is reset.
 */
package com.alvotia.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface StateController {
    TaskScheduler getStore();

    ResultState getState();

    void setState(ResultState state);

    void start();

    void stop();

    void resetAndRun(Function0<Unit> block);

    final class Defaults {
        public static void resetAndRun(StateController stateController, Function0<Unit> block) {
            // The state is set to Disabled before the block runs, so the block sees the disabled
            // state.
            stateController.setState(ResultState.Disabled.INSTANCE);
            block.invoke();
        }
    }
}
