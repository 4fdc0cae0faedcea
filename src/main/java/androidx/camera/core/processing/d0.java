package androidx.camera.core.processing;

import com.facetec.sdk.ax;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Kind 0 passes an edge and a map entry to the node; any other kind passes a timer, a task and a
 * runnable.
 */
public final class d0 implements Runnable {
    public final Object b;
    public final Object c;
    public final Object d;
    public final int a;

    public d0(Object target, Object arg, Object extra, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg;
        this.d = extra;
    }

    @Override
    public final void run() {
        // The casts happen only when run, so a mismatched kind and payload fail late.
        switch (this.a) {
            case 0:
                SurfaceEdge edge = (SurfaceEdge) this.c;
                Map.Entry entry = (Map.Entry) this.d;
                SurfaceProcessorNode.a((SurfaceProcessorNode) this.b, edge, entry);
                return;
            default:
                TimerTask timerTask = (TimerTask) this.c;
                Runnable runnable = (Runnable) this.d;
                ax.a((Timer) this.b, timerTask, runnable);
                return;
        }
    }
}
