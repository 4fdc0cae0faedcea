/*
 * Integer collector whose name comes lazily from DeviceIdSupplier. Its collect call asks
 * PhoneStateHistory for phone state and hands the result to a ResultCallback4 that wraps this
 * channel and the caller's callback.
 */
package com.alvotia.internal;

public final class IntegerChannel implements Collector<Integer> {

    public final TaskScheduler       context;
    public final PhoneStateHistory channelSink;
    public final kotlin.Lazy     keyLazy;

    public IntegerChannel(SafeHandlerExecutor executor, PhoneStateHistory history) {
        this.context     = executor;
        this.channelSink = history;
        this.keyLazy     = kotlin.LazyKt.lazy(DeviceIdSupplier.INSTANCE);
    }

    @Override
    public final String getName() {
        // The name is computed on the first call and cached by the lazy for later calls.
        return (String) keyLazy.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner runner, ResultCallback2 callback) {
        channelSink.fetchPhoneState(
                new ResultCallback4(this, callback));
    }
}
