package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.El;
import com.alvotia.internal.fY8;
import com.alvotia.internal.ki0;

import java.util.Map;

import kotlin.jvm.functions.l;

/**
 * One object serves two roles. As a Resolver, target, value and extra are the processor, dynamic range and map.
 * As an El, value is a function and extra is a channel.
 */
public final class c implements CallbackToFutureAdapter.Resolver, El {
    public final Object target;

    public final Object extra;

    public final Object value;

    /**
     * value and extra are filled in that order, even though the fields are declared in a different order.
     */
    public c(Object target, Object value, Object extra) {
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DualSurfaceProcessor.i((DualSurfaceProcessor)target, (DynamicRange)value, (Map)extra, completer);
    }

    @Override
    public void run() {
        l function = (l)value;
        ki0 channel = (ki0)extra;
        fY8.bNK(target, function, channel);
    }
}
