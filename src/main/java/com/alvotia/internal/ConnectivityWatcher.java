/*
 * Reacts to an EnabledGate by posting a connectivity check through SessionGuard.postIfEnabled each
 * time the gate calls its listener. The watcher starts in Limited; start moves it to Normal2, and
 * stop moves it to Restricted before posting a ScanResultsTask. registerListener adds the one
 * listener made in the constructor to the gate's list. The static resetAndRun removes that same
 * object before running the StateController default reset. postLightEvent posts a light-type
 * ErrorEvent on the bus.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * 连接监听器
 *
 * EnabledGate 状态变化时调度检查任务
 */
public final class ConnectivityWatcher implements StateController {
    public final TaskScheduler context;
    public final EventBus2 listenerRegistry;
    public final EnabledGate callbacks;
    public ResultState state;
    public final EnabledGate.Listener listener;

    public ConnectivityWatcher(
        SafeHandlerExecutor context,
        EventBus2 listenerRegistry,
        EnabledGate callbacks
    ) {
        this.context = context;
        this.listenerRegistry = listenerRegistry;
        this.callbacks = callbacks;
        this.state = ResultState.Limited.INSTANCE;

        // Built once and kept in a field, because removal in the static resetAndRun only works
        // when passed the identical object; the available flag is not consulted.
        this.listener = (available) -> onChanged(this, available);
    }

    /**
     * 注册监听器
     */
    public static final void registerListener(ConnectivityWatcher watcher) {
        EnabledGate callbacks = watcher.callbacks;
        EnabledGate.Listener listener = watcher.listener;
        callbacks.listeners.add(listener);
    }

    @Override
    public final void stop() {
        state = ResultState.Restricted.INSTANCE;
        SessionGuard.postIfEnabled(this, new ScanResultsTask(this, 3));
    }

    @Override
    public final void start() {
        state = ResultState.Normal2.INSTANCE;
    }

    @Override
    public final TaskScheduler getStore() {
        return context;
    }

    @Override
    public final ResultState getState() {
        return state;
    }

    @Override
    public final void setState(ResultState resultState) {
        this.state = resultState;
    }

    /**
     * 事件回调
     */
    public static final void onChanged(ConnectivityWatcher watcher, boolean available) {
        watcher.scheduleCheck();
    }

    public final void scheduleCheck() {
        SessionGuard.postIfEnabled(this, new com.google.android.datatransport.runtime.scheduling.jobscheduling.ConnectivityCheckRunnable(this,
            3));
    }

    @Override
    public final void resetAndRun(Function0<Unit> action) {
        final Function0<Unit> fn = action;
        // The instance form leaves the gate's listener list alone and only posts a
        // FailureRunnable, kind 4, carrying the action.
        SessionGuard.postIfEnabled(this, new com.google.android.datatransport.runtime.scheduling.jobscheduling.FailureRunnable(this,
            fn, 4));
    }

    /**
     * 移除监听器并执行默认的重置逻辑
     */
    public static final void resetAndRun(ConnectivityWatcher watcher, Function0 runnable) {
        EnabledGate callbacks = watcher.callbacks;
        EnabledGate.Listener listener = watcher.listener;
        // Must happen before the default reset so the gate stops calling onChanged for this
        // watcher.
        callbacks.listeners.remove(listener);
        StateController.Defaults.resetAndRun(watcher, runnable);
    }

    public static final void postLightEvent(ConnectivityWatcher watcher) {
        EventBus2 eventBus = watcher.listenerRegistry;
        eventBus.post(new ErrorEvent(SensorType.LightType.INSTANCE), false);
    }
}
