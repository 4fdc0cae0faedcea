/*
 * Runnable with two single-target actions. Kind 0 passes a CallbackToFutureAdapter.Completer to
 * DefaultSurfaceProcessor.k, and any other kind passes an AISubtitle to a static helper of a
 * nested callback class. The target's runtime type must match the kind, since the cast happens in
 * run.
 */
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.tencent.qcloud.tuikit.callkit.view.component.aisubtitle.AISubtitle;
import com.tencent.qcloud.tuikit.callkit.view.component.aisubtitle.AISubtitle$updateSubtitle$1$onSuccess$1$1$1;

public final class f implements Runnable {
    public final Object target;
    public final int kind;

    public f(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultSurfaceProcessor.k((CallbackToFutureAdapter.Completer) this.target);
                return;
            default:
                AISubtitle$updateSubtitle$1$onSuccess$1$1$1.a((AISubtitle) this.target);
                return;
        }
    }
}
