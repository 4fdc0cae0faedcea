/*
 * Collects a string value asynchronously and gives up after a timeout. collect posts startRefresh
 * to the executor, which requests a checksum from DeviceCollector and then arms a OnceRunnable
 * timeout after a delay read from the store. deliverValue reports a success only while that
 * timeout is still pending, and cancels it first. If the timeout runs first, onTimeout reports a
 * CollectionTimeoutException failure instead. Both outcomes go to the same callback as a boxed
 * Kotlin Result, named by getName, whose value is computed lazily by FallbackKeyProvider.
 */
package com.alvotia.internal;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class RefreshingTokenProvider implements Collector<String> {
    public static final String defaultEndpoint;
    public static final long timeoutMillis;
    public final JsonConfig store;
    public final DeviceCollector callbacks;
    public final TaskScheduler executor;
    public OnceRunnable pendingCall;
    public final kotlin.Lazy lazyValue;

    static {
        defaultEndpoint = (String) ConfigKeys3.defaultEndpoint.getValue();
        timeoutMillis = TimeUnit.SECONDS.toMillis(10);
    }

    public RefreshingTokenProvider(
            JsonConfig _store,
            DeviceCollector _callbacks,
            SafeHandlerExecutor _executor) {
        this.store = _store;
        this.callbacks = _callbacks;
        this.executor = _executor;
        // The name is computed on the first getName call and reused afterwards.
        this.lazyValue = kotlin.LazyKt.lazy(FallbackKeyProvider.INSTANCE);
    }

    // Delivers the value only if the timeout has not fired yet.
    public static final void deliverValue(RefreshingTokenProvider provider, Function1 callback, String value) {
        OnceRunnable pending = provider.pendingCall;
        // A value that arrives with no armed timeout, or after it has run, is dropped, so the
        // callback does not get a late success after a timeout failure.
        if (pending != null && !pending.done.get()) {
            OnceRunnable current = provider.pendingCall;
            if (current != null) {
                current.cancel();
            }
            String key = provider.getName();
            StringValue textValue = new StringValue(value);
            callback.invoke(ResultBoxing.box(new LazyResult<>(key, value, new ValueWrapper(textValue))));
        }
    }

    @Override
    public final String getName() {
        return (String) this.lazyValue.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner player, ResultCallback2 callback) {

        this.executor.post(
                () -> startRefresh(this, callback)
        );
    }

    public static final void startRefresh(RefreshingTokenProvider provider, Function1 callback) {
        // The checksum request is sent before the timeout is armed; both steps run within one
        // executor task.
        provider.callbacks.requestChecksum(new CallbackTask(provider, callback, 0));
        provider.pendingCall = provider.createTimeout(callback);
        // Example: with no stored override the delay is 10,000 ms.
        long timeout = provider.store.getLong(defaultEndpoint, timeoutMillis);
        provider.executor.postDelayed(timeout, provider.pendingCall);
    }

    public static final void postValue(RefreshingTokenProvider provider, Function1 callback, String value) {
        // Moves delivery onto the executor, the same scheduler that runs startRefresh and the
        // timeout.
        provider.executor.post(new TaskWrapper(0, value, provider, callback));
    }

    public final OnceRunnable createTimeout(Function1 callback) {
        return new OnceRunnable(() -> onTimeout(callback, this));
    }

    public static final void onTimeout(Function1 callback, RefreshingTokenProvider provider) {
        callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.CollectionTimeoutException(provider.getName()))));
    }
}
