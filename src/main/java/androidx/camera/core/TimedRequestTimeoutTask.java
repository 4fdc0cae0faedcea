package androidx.camera.core;

import com.alvotia.internal.TimedRequest;

import kotlin.jvm.functions.Function1;

/**
 * A device SDK step that the app's build merged into this class (kind 3, the one the SDK makes): reports a
 * timed request's timeout to its callback.
 */
public final class TimedRequestTimeoutTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TimedRequestTimeoutTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        TimedRequest.deliverResult((Function1) this.target, (TimedRequest) this.argument);
    }
}
