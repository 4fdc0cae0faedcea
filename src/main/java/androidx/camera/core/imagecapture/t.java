package androidx.camera.core.imagecapture;

import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager;
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl;

public final class t implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Arguments arrive as target, arg, kind; the target and arg types must match the kind chosen.
     */
    public t(Object target, Object arg, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg;
    }

    @Override
    public final void run() {
        // The kind selects which target/argument pair is dispatched.
        switch (this.a) {
            case 0:
                TakePictureManager.b((TakePictureManager) this.b, (RequestWithCallback) this.c);
                return;
            case 1:
                EncoderImpl.m((EncoderImpl) this.b, (CallbackToFutureAdapter.Completer) this.c);
                return;
            // Every kind other than 0 or 1 lands here, so an unexpected kind fails with
            // ClassCastException unless the target is a TUIConferenceListManagerImpl.
            default:
                TUIConferenceListManagerImpl.h((TUIConferenceListManagerImpl) this.b, (TUIConferenceListManager.Observer) this.c);
                return;
        }
    }
}
