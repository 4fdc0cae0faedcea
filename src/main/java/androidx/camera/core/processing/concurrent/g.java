/*
 * Runs a static no-argument action chosen by kind: 0 calls DualSurfaceProcessor.b, and any other
 * value calls df.q. No state is kept besides kind.
 */
package androidx.camera.core.processing.concurrent;

import com.facetec.sdk.df;

public final class g implements Runnable {
    public final int kind;

    public g(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DualSurfaceProcessor.b();
                return;
            default:
                df.q();
        }
    }
}
