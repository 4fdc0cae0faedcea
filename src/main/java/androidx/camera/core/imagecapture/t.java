/*
 * Runnable that defers one of three two-argument static calls, picked by kind. Kind 0 hands a
 * request to TakePictureManager.b, kind 1 passes a completer to EncoderImpl.m, and any other value
 * calls TUIConferenceListManagerImpl.h with an observer.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager;
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl;

public final class t implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Arguments arrive as target, argument, kind; the target and argument types must match the kind chosen.
     */
    public t(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The kind selects which target/argument pair is dispatched.
        switch (this.kind) {
            case 0:
                TakePictureManager.b((TakePictureManager) this.target, (RequestWithCallback) this.argument);
                return;
            case 1:
                EncoderImpl.m((EncoderImpl) this.target, (CallbackToFutureAdapter.Completer) this.argument);
                return;
            // Every kind other than 0 and 1 lands here. An unexpected kind such as 7 runs the
            // conference observer call and throws ClassCastException if the target or argument has
            // another type.
            default:
                TUIConferenceListManagerImpl.h((TUIConferenceListManagerImpl) this.target, (TUIConferenceListManager.Observer) this.argument);
                return;
        }
    }
}
