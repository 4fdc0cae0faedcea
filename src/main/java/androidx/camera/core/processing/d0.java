/*
 * Runnable for two three-object calls chosen by kind. Kind 0 passes a SurfaceProcessorNode, a
 * SurfaceEdge and a Map.Entry to SurfaceProcessorNode.a, and other kinds pass a Timer, a TimerTask
 * and a Runnable to ax.a.
 */
package androidx.camera.core.processing;

import com.facetec.sdk.ax;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class d0 implements Runnable {
    public final Object target;
    public final Object argument;
    public final Object extra;
    public final int kind;

    public d0(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceEdge edge = (SurfaceEdge) this.argument;
                Map.Entry entry = (Map.Entry) this.extra;
                SurfaceProcessorNode.a((SurfaceProcessorNode) this.target, edge, entry);
                return;
            default:
                // In this branch the target is a java.util.Timer, not an object of the called
                // class.
                TimerTask timerTask = (TimerTask) this.argument;
                Runnable runnable = (Runnable) this.extra;
                ax.a((Timer) this.target, timerTask, runnable);
                return;
        }
    }
}
