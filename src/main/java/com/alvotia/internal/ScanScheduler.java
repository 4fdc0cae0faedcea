package com.alvotia.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The scan scheduler whose step ApiCallbackRelay's kind 1 runs: the callback it was handed. */
public final class ScanScheduler {

    public static void runCallback(ScanScheduler scheduler, Function0<Unit> callback) {
        callback.invoke();
    }
}
