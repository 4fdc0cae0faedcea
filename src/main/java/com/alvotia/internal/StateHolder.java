/*
 * Tracks a ResultState and schedules follow-up work on the given scheduler. The state starts as
 * Limited; start sets Normal2, and stop sets Restricted and posts a follow-up action. Resets and
 * foreground resumes also post actions through SessionGuard.postIfEnabled. register adds the
 * resume listener to ForegroundTracker, and unregister removes it before resetting.
 */
package com.alvotia.internal;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateHolder implements StateController {
    public final TaskScheduler host;
    public final ForegroundTracker.ResumeListener listener;
    public ResultState state;

    public StateHolder(SafeHandlerExecutor eventTaskScheduler) {
        host = eventTaskScheduler;
        state = ResultState.Limited.INSTANCE;
        // The listener is created once and kept in a field so that unregister removes the same
        // instance that register added.
        listener = new ForegroundTracker.ResumeListener() {
            @Override 
            public void onResumed() {
                StateHolder.scheduleUpdate(StateHolder.this);
            }
        };
    }

    @Override 
    public void start() {
        state = ResultState.Normal2.INSTANCE;
    }

    @Override 
    public void stop() {
        // The state is set before the action is posted, so getState returns Restricted even before
        // that action runs.
        state = ResultState.Restricted.INSTANCE;
        SessionGuard.postIfEnabled(
                this,
                new androidx.camera.core.impl.utils.futures.RegisterStateOrEmptyResultAction(this, 3)
        );
    }

    @Override 
    public void resetAndRun(Function0<Unit> onResetComplete) {
        // onResetComplete goes to the posted relay rather than being called here; whether it runs
        // depends on postIfEnabled accepting the post.
        SessionGuard.postIfEnabled(
                this,
                new ApiCallbackRelay(this, onResetComplete, 0)
        );
    }

    @Override 
    public TaskScheduler getStore() {
        return host;
    }

    @Override 
    public ResultState getState() {
        return state;
    }

    @Override 
    public void setState(ResultState state) {
        this.state = state;
    }

    public static void resetState() {
        SdkScheduler.runAfterInit(null);
    }

    public static void register(StateHolder stateController) {
        AtomicReference<ForegroundState> reference = ForegroundTracker.currentState;
        ForegroundTracker.resumeListeners.add(stateController.listener);
    }

    public static void unregister(
            StateHolder stateController,
            Function0 clearComplete
    ) {
        AtomicReference<ForegroundState> reference = ForegroundTracker.currentState;
        // The listener is removed before the reset, so a foreground resume during the reset no
        // longer schedules an update.
        ForegroundTracker.resumeListeners.remove(stateController.listener);
        StateController.Defaults.resetAndRun(
                stateController,
                clearComplete
        );
    }

    /**
     * Each foreground resume posts a new ResetAndJoinSteps action through postIfEnabled.
     */
    public static void scheduleUpdate(StateHolder stateController) {
        SessionGuard.postIfEnabled(
                stateController,
                new android.support.v4.media.ResetAndJoinSteps()
        );
    }
}
