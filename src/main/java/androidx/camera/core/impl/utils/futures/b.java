/*
 * Serves two interfaces over one untyped target. attachCompleter treats the target as a future for
 * Futures.f, and run treats it as an M43; only the interface matching the target's real type
 * works.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.El;
import com.alvotia.internal.M43;

public final class b implements CallbackToFutureAdapter.Resolver, El {
    public final Object target;

    public b(Object target) {
        this.target = target;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Futures.f((com.google.common.util.concurrent.a_2) this.target, completer);
    }

    @Override
    public void run() {
        M43.bNK((M43) this.target);
    }
}
