package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.El;
import com.alvotia.internal.fY8;
import com.alvotia.internal.ki0;

import java.util.Map;

import kotlin.jvm.functions.l;

/**
 * One object serves two roles. As a Resolver, a, b and c are the processor, dynamic range and map.
 * As an El, b is a function and c is a channel.
 */
public final class c implements CallbackToFutureAdapter.Resolver, El {
    public final Object a;

    public final Object c;

    public final Object b;

    /**
     * b takes value and c takes extra, even though the fields are declared in a different order.
     */
    public c(Object target, Object value, Object extra) {
        a = target;
        b = value;
        c = extra;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DualSurfaceProcessor.i((DualSurfaceProcessor)a, (DynamicRange)b, (Map)c, completer);
    }

    @Override
    public void run() {
        l function = (l)b;
        ki0 channel = (ki0)c;
        fY8.bNK(a, function, channel);
    }
}
