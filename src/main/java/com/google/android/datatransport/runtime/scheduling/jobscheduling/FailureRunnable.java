package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.alvotia.internal.ConnectivityWatcher;
import com.alvotia.internal.JsonAction;
import com.alvotia.internal.LocationProvider3;
import com.alvotia.internal.ResultCallback3;
import com.alvotia.internal.ResultProvider2;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Device SDK steps that the app's build merged into this package: as a failure listener (kind 3) a failed
 * current-location request goes to the fused provider's failure path; run: kind 1 answers a ResultProvider2 collection,
 * kind 4 resets the connectivity watcher.
 */
public final class FailureRunnable implements OnFailureListener, JsonAction {
    public final int kind;
    public final Object target;
    public final Object argument;

    public FailureRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onFailure(Exception e) {
        LocationProvider3.postFailure((LocationProvider3) this.target, (ResultCallback3) this.argument, e);
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            ResultProvider2.completeWith((Function1) this.target, (ResultProvider2) this.argument);
            return;
        }
        ConnectivityWatcher.resetAndRun((ConnectivityWatcher) this.target, (Function0) this.argument);
    }
}
