package androidx.camera.core.impl.utils.futures;

import androidx.camera.video.internal.encoder.BufferCopiedEncodedData;
import androidx.camera.view.CameraController;
import androidx.camera.view.RotationProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.El;
import com.alvotia.internal.Yqg;
import com.alvotia.internal.aA;
import com.alvotia.internal.ixa;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One field serves four interfaces; each entry point casts it to its own type, regardless of kind.
 */
public final class d implements CallbackToFutureAdapter.Resolver, RotationProvider.Listener, El {
    public final int a;
    public final Object b;

    public d(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void onRotationChanged(int rotation) {
        CameraController.b((CameraController) this.b, rotation);
    }

    /**
     * Only kind 3 is handled separately; every other kind, 0 included, takes the default branch.
     */
    @Override
    public void run() {
        switch (this.a) {
            case 3:
                aA.O((aA) this.b);
                return;
            default:
                ixa.bNK((Yqg) this.b);
                return;
        }
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Only kind 0 resolves from a future; every other kind expects an AtomicReference.
        switch (this.a) {
            case 0:
                return Futures.c((com.google.common.util.concurrent.a_2) this.b, completer);
            default:
                return BufferCopiedEncodedData.a((AtomicReference) this.b, completer);
        }
    }
}
