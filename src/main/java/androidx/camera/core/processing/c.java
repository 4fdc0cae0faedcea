/*
 * Runnable for two three-object calls selected by kind. Kind 0 hands a DefaultSurfaceProcessor and
 * two Runnables to DefaultSurfaceProcessor.m, and other kinds hand an x, a Context and a bl to
 * x.b.
 */
package androidx.camera.core.processing;

import android.content.Context;

import com.facetec.sdk.bl;
import com.facetec.sdk.x;

public final class c implements Runnable {
    public final Object target;
    public final Object argument;
    public final Object extra;
    public final int kind;

    public c(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // For kind 0 both extra slots hold Runnables, and their order in the constructor
                // fixes their order in the call.
                Runnable runnable = (Runnable) this.argument;
                Runnable callback = (Runnable) this.extra;
                DefaultSurfaceProcessor.m((DefaultSurfaceProcessor) this.target, runnable, callback);
                return;
            default:
                Context context = (Context) this.argument;
                bl extra = (bl) this.extra;
                x.b((x) this.target, context, extra);
                return;
        }
    }
}
