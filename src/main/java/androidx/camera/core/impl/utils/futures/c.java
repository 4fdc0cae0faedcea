/*
 * Runnable whose kind picks one of two single-argument calls. Kind 0 passes the target as a
 * CallbackToFutureAdapter.Completer to Futures.g, and any other kind passes it as a jou to oRj.O,
 * with the cast made only when run executes.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.jou;
import com.alvotia.internal.oRj;

public final class c implements Runnable {
    public final Object target;
    public final int kind;

    public c(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Futures.g((CallbackToFutureAdapter.Completer) this.target);
                return;
            default:
                oRj.O((jou) this.target);
                return;
        }
    }
}
