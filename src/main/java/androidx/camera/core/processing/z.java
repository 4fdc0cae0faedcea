package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;

import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;
import com.sankuai.waimai.foundation.router.FoundationRouter;

public final class z implements Runnable {
    public final Object b;
    public final int a;

    public z(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((DeferrableSurface) this.b).decrementUseCount();
                return;
            case 2:
                MachDialogActivity activity = (MachDialogActivity) this.b;
                // Opens the activity's own uri through the router, with the activity as the
                // context.
                FoundationRouter.open(activity, activity.uri);
                return;
            default:
                // The audio-stream and call-engine kinds are the libraries' own; the app makes none.
                throw new IllegalStateException("kind " + this.a);
        }
    }
}
