package com.alvotia.internal;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public interface Tracker {

    boolean isEnabled();
    boolean isPaused();
    boolean isRunning();

    void start(
            TaskScheduler scheduler,
            Function1<? super kotlin.Result<PendingRequest>, kotlin.Unit> onTrackingEnabled,
            Function1<? super kotlin.Result<PendingRequest>, kotlin.Unit> onTrackingDisabled,
            ArrayList<SensorType> sources
    );
}
