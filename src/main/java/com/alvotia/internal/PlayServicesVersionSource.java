/*
 * Collects the device's Google Play Services version. collect posts work to the scheduler.
 * computeAndInvoke reads the cached version, wraps it with this source's name and passes a boxed
 * success or failure to the continuation.
 */
package com.alvotia.internal;

import com.google.android.gms.common.GoogleApiAvailability;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class PlayServicesVersionSource implements Collector<GooglePlayServicesInfo> {
    public final PlayServicesAvailability source;
    public final TaskScheduler sink;
    public final Lazy lazyName;

    public PlayServicesVersionSource(
            PlayServicesAvailability playServicesAvailabilityProvider,
            SafeHandlerExecutor eventTaskScheduler
    ) {
        source = playServicesAvailabilityProvider;
        sink = eventTaskScheduler;
        // ConstantNameProvider supplies the name on the first getName call; the lazy then returns
        // that same value.
        lazyName = LazyKt.lazy(ConstantNameProvider.INSTANCE);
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
        // collect returns as soon as the runnable is posted; the runnable carries the callback and
        // this source, and collectionContext is not used.
        sink.post(
                new com.google.android.datatransport.runtime.scheduling.persistence.j(callback, this)
        );
    }

    public static void computeAndInvoke(
            Function1 continuation,
            PlayServicesVersionSource versionSource
    ) {
        Object obj = null;
        try {
            PlayServicesAvailability availability = versionSource.source;
            Integer version;
            // The cached version is filled once: the Play Services version code when available, else -1
            synchronized (availability) {
                // Holding the availability object's lock means only one thread fills the cache.
                // The value stored is the client library's GOOGLE_PLAY_SERVICES_VERSION_CODE
                // constant when the service is available, and -1 otherwise; it does not query the
                // version of the installed service.
                if (availability.versionCache.isStale()) {
                    availability.versionCache.set(Integer.valueOf(((Boolean) availability.available.getValue()).booleanValue()
                            ? GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE : -1));
                }
                version = availability.versionCache.value;
            }
            GooglePlayServicesInfo googlePlayServicesInfo = new GooglePlayServicesInfo(
                    version
            );
            NamedPlayServicesInfo namedInfo = new NamedPlayServicesInfo(
                    versionSource.getName(),
                    googlePlayServicesInfo
            );
            obj = namedInfo;
        } catch (Throwable th) {
            // Any throwable, including one from the availability check or the lazy name, becomes a
            // failure result, so the continuation is still invoked.
            obj = ResultKt.createFailure(th);
        }
        continuation.invoke(ResultBoxing.box(obj));
    }
}
