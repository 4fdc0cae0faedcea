/*
 * Collects link information from the network monitor. collect posts a runnable built with the
 * callback, this provider and kind 1 to the executor. completeWith reads getLinkInfo, pairs it
 * with the lazily loaded name and passes a boxed success or failure to the completer.
 */
package com.alvotia.internal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class ResultProvider2 implements Collector<SessionConfig2> {
    public final NetworkMonitor owner;
    public final TaskScheduler executor;
    public final Lazy deviceId;

    public ResultProvider2(
            NetworkMonitor networkStateSource,
            SafeHandlerExecutor eventTaskScheduler
    ) {
        owner = networkStateSource;
        executor = eventTaskScheduler;
        // PlatformNameLoader produces this lazy's value on first use, and getName then returns
        // that cached value.
        deviceId = LazyKt.lazy(PlatformNameLoader.INSTANCE);
    }

    @Override
    public final String getName() {
        return (String) deviceId.getValue();
    }

    @Override 
    public void collect(
            ScopedQueryRunner collectionContext,
            ResultCallback2 callback
    ) {
        // collect returns once the runnable is posted, and collectionContext is not used.
        executor.post(new com.google.android.datatransport.runtime.scheduling.jobscheduling.FailureRunnable(callback, this, 1));
    }

    public static void completeWith(
            Function1 completer,
            ResultProvider2 provider
    ) {
        Object obj = null;
        try {
            SessionConfig2 linkProperties = provider.owner.getLinkInfo();
            NamedSessionConfig namedSessionConfig = new NamedSessionConfig(
                    provider.getName(),
                    linkProperties
            );
            obj = namedSessionConfig;
        } catch (Throwable th) {
            // A throwable from getLinkInfo or getName becomes a failure result instead of
            // propagating, so the completer still receives a value.
            obj = ResultKt.createFailure(th);
        }
        completer.invoke(ResultBoxing.box(obj));
    }
}
