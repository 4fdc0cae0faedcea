package androidx.camera.core.impl;

import com.alvotia.internal.DelayedRunnable;
import com.alvotia.internal.JsonAction;

/**
 * A device SDK step that the app's build merged into this class (kind 1, the one the SDK makes): runs a
 * delayed action now if it is still pending.
 */
public final class ExecuteIfPendingAction implements JsonAction {
    public final int kind;
    public final Object target;

    public ExecuteIfPendingAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        DelayedRunnable.executeIfPending((DelayedRunnable) this.target);
    }
}
