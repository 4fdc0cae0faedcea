package com.alvotia.internal;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Collects a value through the listener and fails the collection with a timeout when the
 * configured delay passes first.
 */
public final class RequestController implements Collector<LongPair3> {

    public static final String tokenKey = (String) LazyStrings.requestTimeoutKey.getValue();
    public static final long timeoutMillis = TimeUnit.SECONDS.toMillis(15L);

    public final TaskScheduler scheduler;
    public final JsonConfig storage;
    public final kotlin.Lazy deviceIdLazy;
    public final ChecksumTracker listener;
    public OnceRunnable pendingRequest;

    public RequestController(JsonConfig storage, SafeHandlerExecutor scheduler, ChecksumTracker listener) {
        this.storage = storage;
        this.scheduler = scheduler;
        this.listener = listener;
        this.deviceIdLazy = kotlin.LazyKt.lazy(StringProvider.INSTANCE);
    }

    @Override
    public final String getName() {
        return (String) deviceIdLazy.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner data, ResultCallback2 callback) {
        scheduler.post(new CallbackTask4(this, callback, 1));
    }

    public static final void start(RequestController nc, Function1 callback) {
        nc.listener.runOrFail(new ResultDispatcher(nc, callback));
        nc.pendingRequest = nc.createRequest(callback);
        long timeout = nc.storage.getLong(tokenKey, timeoutMillis);
        nc.scheduler.postDelayed(timeout, nc.pendingRequest);
    }

    public final OnceRunnable createRequest(Function1<? super kotlin.Result<? extends FieldSetter<LongPair3>>, Unit> cb) {
        return new OnceRunnable(new androidx.camera.video.CameraSetupOrTimeoutTask(cb, this, 1));
    }

    public static final void deliverResult(Function1 callback, RequestController nc) {
        CollectionException.CollectionTimeoutException timeoutEx = new CollectionException.CollectionTimeoutException(nc.getName());
        final Object failure = kotlin.ResultKt.createFailure(timeoutEx);
        Function1 op = callback;
        op.invoke(ResultBoxing.box(failure));
    }
}
