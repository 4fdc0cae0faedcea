package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.video.internal.audio.BufferedAudioStream;

import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.tencent.cloud.tuikit.engine.base.SystemInfoAndroid;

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
            case 1:
                BufferedAudioStream.a((BufferedAudioStream) this.b);
                return;
            case 2:
                MachDialogActivity activity = (MachDialogActivity) this.b;
                // Opens the activity's own uri through the router, with the activity as the
                // context.
                FoundationRouter.open(activity, activity.uri);
                return;
            default:
                SystemInfoAndroid.a((SystemInfoAndroid) this.b);
        }
    }
}
