/*
 * Collects a named value from the app scanner. collect posts computeAndInvoke to the executor.
 * computeAndInvoke pairs this source's lazily loaded name with the result of collectPackages in a
 * NamedBooleanValue, then passes a boxed success or failure to the callback.
 */
package com.alvotia.internal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class ReportSource implements Collector<ScanResult2> {
    public final AppScanner deviceInfo;
    public final TaskScheduler executor;
    public final Lazy lazyName;

    public ReportSource(
            AppScanner appScanner,
            SafeHandlerExecutor eventTaskScheduler
    ) {
        deviceInfo = appScanner;
        executor = eventTaskScheduler;
        lazyName = LazyKt.lazy(StringProvider2.INSTANCE);
    }

    @Override
    public final String getName() {
        return (String) lazyName.getValue();
    }

    @Override 
    public void collect(
            ScopedQueryRunner collectionContext,
            ResultCallback2 callback
    ) {
        // The lambda captures the callback and this source; collect returns right away and does
        // not use collectionContext.
        executor.post(
                () -> computeAndInvoke(callback, this)
        );
    }

    public static void computeAndInvoke(
            Function1 callback,
            ReportSource source
    ) {
        Object obj = null;
        try {
            NamedBooleanValue namedBooleanValue = new NamedBooleanValue(
                    source.getName(),
                    source.deviceInfo.collectPackages()
            );
            obj = namedBooleanValue;
        } catch (Throwable th) {
            // A throwable from getName or collectPackages becomes a failure result instead of
            // propagating, so the callback is still invoked.
            obj = ResultKt.createFailure(th);
        }
        callback.invoke(ResultBoxing.box(obj));
    }
}
