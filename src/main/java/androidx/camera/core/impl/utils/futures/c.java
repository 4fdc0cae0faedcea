package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.jou;
import com.alvotia.internal.oRj;

/**
 * Kind 0 expects a completer; every other kind expects the other target type.
 */
public final class c implements Runnable {
    public final Object b;
    public final int a;

    public c(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Futures.g((CallbackToFutureAdapter.Completer) this.b);
                return;
            default:
                oRj.O((jou) this.b);
                return;
        }
    }
}
