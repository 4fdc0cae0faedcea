package com.alvotia.internal;

import androidx.camera.core.processing.StartTimedRequestAction;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TimedRequest implements Collector<IntLongPair> {
    public static final String prefKey = (String) PortProbeThread.timeoutPrefKey.getValue();
    public static final long timeoutMillis;
    public final Lazy nameLazy;
    public OnceRunnable pendingTask;
    public final KeyStoreCipherStore scheduler;
    public final JsonConfig store;
    public final TaskScheduler executor;

    static {
        TimeUnit unit = TimeUnit.SECONDS;
        timeoutMillis = unit.toMillis(15);
    }

    public TimedRequest(KeyStoreCipherStore scheduler, JsonConfig store, SafeHandlerExecutor executor) {
        this.scheduler = scheduler;
        this.store = store;
        this.executor = executor;
        this.nameLazy = LazyKt.lazy(StringSupplier.INSTANCE);
    }

    @Override
    public final String getName() {
        return (String) this.nameLazy.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner context, ResultCallback2 cb) {
        this.executor.post(new StartTimedRequestAction(this, cb, 2));
    }

    public static final void startRequest(TimedRequest request, Function1 cb) {
        request.scheduler.executeWithKey(new ResultCallback(request, cb));
        request.pendingTask = request.scheduleTimeout(cb);
        request.executor.postDelayed(request.store.getLong(prefKey, timeoutMillis), request.pendingTask);
    }

    // Runs once the configured delay passes and reports a timeout failure
    public final OnceRunnable scheduleTimeout(Function1<? super kotlin.Result<? extends FieldSetter<IntLongPair>>, Unit> callback) {
        return new OnceRunnable(new androidx.camera.core.TimedRequestTimeoutTask(callback, this, 3));
    }

    public static final void deliverResult(Function1 callback, TimedRequest request) {
        CollectionException.CollectionTimeoutException exc = new CollectionException.CollectionTimeoutException(request.getName());
        Object failure = ResultKt.createFailure(exc);
        callback.invoke(ResultBoxing.box(failure));
    }
}
