/*
 * Adapts RequestMonitor.b to the Function interface by casting the input to a List; an input that
 * is not a List throws ClassCastException.
 */
package androidx.camera.camera2.internal.compat.workaround;

import androidx.arch.core.util.Function;

import java.util.List;

public final class c implements Function {
    @Override
    public final Object apply(Object input) {
        return RequestMonitor.b((List) input);
    }
}
