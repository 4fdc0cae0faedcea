/*
 * Resolver that hands a stored future, a ScheduledExecutorService and a timeout to Futures.d,
 * together with the completer that CallbackToFutureAdapter supplies.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ScheduledExecutorService;

public final class a_2 implements CallbackToFutureAdapter.Resolver {
    public final com.google.common.util.concurrent.a_2 future;
    public final ScheduledExecutorService executor;
    public final long timeout;

    /**
     * Parameters run timeout, executor, future, the reverse of the field order.
     */
    public a_2(long timeout, ScheduledExecutorService executor, com.google.common.util.concurrent.a_2 future) {
        this.future = future;
        this.executor = executor;
        this.timeout = timeout;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Futures.d(this.future, this.executor, this.timeout, completer);
    }
}
