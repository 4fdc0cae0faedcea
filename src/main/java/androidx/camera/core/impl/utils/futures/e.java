/*
 * Resolver that stores a future, a ScheduledExecutorService, a payload, a boolean flag and a
 * timeout in milliseconds. When CallbackToFutureAdapter attaches it, it forwards all of them with
 * the completer to Futures.a.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ScheduledExecutorService;

public final class e implements CallbackToFutureAdapter.Resolver {
    public final com.google.common.util.concurrent.a_2 future;
    public final ScheduledExecutorService executor;
    public final Object payload;
    public final boolean flag;
    public final long timeoutInMillis;

    /**
     * The timeout comes first among these parameters but fifth in the call to Futures.a, so keep
     * the two orders apart when editing.
     */
    public e(long timeoutInMillis, ScheduledExecutorService executor, Object payload, boolean flag, com.google.common.util.concurrent.a_2 future) {
        this.future = future;
        this.executor = executor;
        this.payload = payload;
        this.flag = flag;
        this.timeoutInMillis = timeoutInMillis;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Futures.a(this.future, this.executor, this.payload, this.flag, this.timeoutInMillis, completer);
    }
}
