package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ScheduledExecutorService;

public final class a_2 implements CallbackToFutureAdapter.Resolver {
    public final com.google.common.util.concurrent.a_2 a;
    public final ScheduledExecutorService b;
    public final long c;

    /**
     * The timeout comes first here but is passed after the executor when the completer attaches.
     */
    public a_2(long timeout, ScheduledExecutorService executor, com.google.common.util.concurrent.a_2 future) {
        this.a = future;
        this.b = executor;
        this.c = timeout;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // All of the work starts only when the adapter supplies a completer.
        return Futures.d(this.a, this.b, this.c, completer);
    }
}
