/*
 * Runnable that takes no target. Kind 0 calls the static DefaultSurfaceProcessor.j, and any other
 * kind only reads BehaviorExecutors.scheduler into an unused local.
 */
package androidx.camera.core.processing;

import com.meituan.android.yoda.model.behavior.BehaviorExecutors;

import java.util.concurrent.ScheduledExecutorService;

public final class n implements Runnable {
    public final int kind;

    public n(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultSurfaceProcessor.j();
                return;
            default:
                // Reading the field forces the holder class to initialize.
                ScheduledExecutorService executorService = BehaviorExecutors.scheduler;
                return;
        }
    }
}
