package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Captures everything the completer needs until the adapter calls attachCompleter.
 */
public final class e implements CallbackToFutureAdapter.Resolver {
    public final com.google.common.util.concurrent.a_2 a;
    public final ScheduledExecutorService b;
    public final Object c;
    public final boolean d;
    public final long e;

    /**
     * The timeout is the first constructor argument but the last value passed on before the
     * completer.
     */
    public e(long timeoutInMillis, ScheduledExecutorService executor, Object payload, boolean flag, com.google.common.util.concurrent.a_2 future) {
        this.a = future;
        this.b = executor;
        this.c = payload;
        this.d = flag;
        this.e = timeoutInMillis;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Futures.a(this.a, this.b, this.c, this.d, this.e, completer);
    }
}
