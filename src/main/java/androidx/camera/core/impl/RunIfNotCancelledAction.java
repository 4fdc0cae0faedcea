package androidx.camera.core.impl;

import com.alvotia.internal.DelayedRunnable;
import com.alvotia.internal.JsonAction;

/**
 * A device SDK step that the app's build merged into this class: runs a delayed action when its delay ends,
 * unless it was cancelled.
 */
public final class RunIfNotCancelledAction implements JsonAction {
    public final Object target;

    public RunIfNotCancelledAction(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        DelayedRunnable.runIfNotCancelled((DelayedRunnable) this.target);
    }
}
