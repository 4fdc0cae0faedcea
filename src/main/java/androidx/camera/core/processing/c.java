package androidx.camera.core.processing;

import android.content.Context;

import com.facetec.sdk.bl;
import com.facetec.sdk.x;

/**
 * Three-object deferred call. Kind 0 passes two Runnables to the processor; every other kind
 * passes a context and an extra value.
 */
public final class c implements Runnable {
    public final Object b;
    public final Object c;
    public final Object d;
    public final int a;

    public c(Object target, Object arg, Object extra, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg;
        this.d = extra;
    }

    @Override
    public final void run() {
        // The argument and extra are cast only inside their branch, so a wrong pairing fails when
        // run, not at construction.
        switch (this.a) {
            case 0:
                Runnable runnable = (Runnable) this.c;
                Runnable callback = (Runnable) this.d;
                DefaultSurfaceProcessor.m((DefaultSurfaceProcessor) this.b, runnable, callback);
                return;
            default:
                Context context = (Context) this.c;
                bl extra = (bl) this.d;
                x.b((x) this.b, context, extra);
                return;
        }
    }
}
