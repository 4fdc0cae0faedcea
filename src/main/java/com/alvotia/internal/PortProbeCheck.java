package com.alvotia.internal;

import java.net.BindException;
import java.net.ServerSocket;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class PortProbeCheck implements Collector<Boolean> {
    public final TaskScheduler executor;
    public final ProbeLock mutex;
    public final Lazy nameLazy;

    public PortProbeCheck(SafeHandlerExecutor executor, ProbeLock mutex) {
        this.executor = executor;
        this.mutex = mutex;
        this.nameLazy = LazyKt.lazy(KeyProvider.INSTANCE);
    }

    @Override
    public final String getName() {
        return (String) this.nameLazy.getValue();
    }

    @Override
    public final void collect(ScopedQueryRunner context, ResultCallback2 callback) {
        this.executor.post(new RoomCallbackAdapter(callback, this, 0));
    }

    public static final void probeLocalPort(Function1 callback, PortProbeCheck check) {
        Object result;
        try {
            boolean free;
            synchronized (check.mutex) {
                try {
                    // Binding fails when another process already holds the port
                    new ServerSocket(27042).close();
                    free = true;
                } catch (BindException e) {
                    free = false;
                }
            }
            boolean portInUse = !free;
            result = new LazyResult<>(check.getName(), Boolean.valueOf(portInUse), new ConsumerAdapter(new BoolFieldSetter(portInUse)));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        callback.invoke(ResultBoxing.box(result));
    }
}
