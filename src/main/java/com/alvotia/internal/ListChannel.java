/*
 * Collector of TimedKey lists whose name comes lazily from ValueSupplier. Its collect call asks
 * PhoneStateHistory for its entries and lets a ListResultHandler, which holds this channel and the
 * caller's callback, deliver them.
 */
package com.alvotia.internal;

import java.util.List;

public final class ListChannel implements Collector<List<? extends TimedKey>> {

    public final TaskScheduler        context;
    public final PhoneStateHistory channelSink;
    public final kotlin.Lazy      keyLazy;

    public ListChannel(SafeHandlerExecutor executor, PhoneStateHistory history) {
        this.context     = executor;
        this.channelSink = history;
        this.keyLazy     = kotlin.LazyKt.lazy(ValueSupplier.INSTANCE);
    }

    @Override
    public final String getName() {
        // The first call runs ValueSupplier, and later calls return the lazy's cached result.
        return (String) keyLazy.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner runner, ResultCallback2 callback) {
        channelSink.fetchEntries(
                new ListResultHandler(this, callback));
    }
}
