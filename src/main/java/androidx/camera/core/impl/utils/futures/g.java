/*
 * Runnable whose kind picks one of two calls on its single target. Kind 0 passes it as a
 * ScheduledFuture to Futures.i, and any other kind passes it as an oRj.lx to oRj.O.
 */
package androidx.camera.core.impl.utils.futures;

import com.alvotia.internal.oRj;

import java.util.concurrent.ScheduledFuture;

public final class g implements Runnable {
    public final Object target;
    public final int kind;

    public g(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Futures.i((ScheduledFuture) this.target);
                return;
            default:
                oRj.O((oRj.lx) this.target);
                return;
        }
    }
}
