/*
 * Runs one of two deferred actions chosen by kind: kind 0 drops one use of a DeferrableSurface,
 * and kind 2 opens the uri stored on a MachDialogActivity through FoundationRouter, with that
 * activity as the context. Any other kind, 1 included, throws IllegalStateException naming the
 * kind.
 */
package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;

import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;
import com.sankuai.waimai.foundation.router.FoundationRouter;

public final class DecrementSurfaceUseOrOpenUriTask implements Runnable {
    public final Object target;
    public final int kind;

    public DecrementSurfaceUseOrOpenUriTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((DeferrableSurface) this.target).decrementUseCount();
                return;
            case 2:
                // The cast throws ClassCastException if target is not a MachDialogActivity, before
                // any routing happens.
                MachDialogActivity activity = (MachDialogActivity) this.target;
                FoundationRouter.open(activity, activity.uri);
                return;
            default:
                // The audio-stream and call-engine kinds are the libraries' own; the app makes none.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
