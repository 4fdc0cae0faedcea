package androidx.camera.core;

import com.alvotia.internal.LocationProvider2;

import kotlin.jvm.functions.Function1;

/**
 * A device SDK step that the app's build merged into this class (kind 1, the one the SDK makes): hands a
 * location provider's last fix to the waiting callback.
 */
public final class DeliverLastLocationTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeliverLastLocationTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        LocationProvider2.deliverLastResult((LocationProvider2) this.target, (Function1) this.argument);
    }
}
