/*
 * Supplies a cached boolean from a PlayServicesAvailability as a tagged collector result. collect
 * only posts work to the scheduler. deliver then runs there: it refreshes the cached value under a
 * lock on the availability object if the value has expired, pairs it with the lazily loaded tag,
 * and hands either the result or a failure to the callback.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

/**
 * Collector of a cached boolean flag.
 */
public final class FlagProvider implements Collector<Boolean> {

    public final PlayServicesAvailability cache;
    public final TaskScheduler scheduler;
    public final kotlin.Lazy tagLazy;

    public FlagProvider(final PlayServicesAvailability cache, final SafeHandlerExecutor scheduler) {
        this.cache = cache;
        this.scheduler = scheduler;
        // The tag is loaded by TagLoader on the first getName call and reused afterwards.
        this.tagLazy = kotlin.LazyKt.lazy(TagLoader.INSTANCE);
    }

    @Override
    public final String getName() {
        return (String) this.tagLazy.getValue();
    }

    @Override
    public final void collect(final ScopedQueryRunner scope, final ResultCallback2 dst) {
        this.scheduler.post(() -> deliver(dst, this));
    }

    public static final void deliver(final Function1 callback, final FlagProvider provider) {
        Object result;
        try {
            final PlayServicesAvailability availability = provider.cache;
            Boolean value;
            // Refreshes the cached flag when needed before reading it.
            synchronized (availability) {
                if (availability.cachedValue.isExpired()) {
                    final Boolean fresh = availability.check();
                    availability.cachedValue.update(fresh);
                }
                value = availability.cachedValue.value;
            }
            final String tag = provider.getName();
            final BooleanEntry entry = new BooleanEntry(value);
            result = new TaggedResult<>(tag, value, new EntryHolder(entry));
        } catch (final Throwable throwable) {
            // Any throwable, whether from check, update or tag loading, becomes a Kotlin failure
            // result, so the callback below is still invoked.
            result = kotlin.ResultKt.createFailure(throwable);
        }
        callback.invoke(ResultBoxing.box(result));
    }
}
