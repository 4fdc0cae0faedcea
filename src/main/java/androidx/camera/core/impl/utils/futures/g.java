package androidx.camera.core.impl.utils.futures;

import com.alvotia.internal.oRj;

import java.util.concurrent.ScheduledFuture;

/**
 * Kind 0 expects a ScheduledFuture; any other kind expects the other target type.
 */
public final class g implements Runnable {
    public final Object b;
    public final int a;

    public g(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Futures.i((ScheduledFuture) this.b);
                return;
            default:
                oRj.O((oRj.lx) this.b);
                return;
        }
    }
}
