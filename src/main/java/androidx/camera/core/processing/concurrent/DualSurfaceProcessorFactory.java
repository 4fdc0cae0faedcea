/*
 * Adapts the DualSurfaceProcessor constructor to a three-argument function: d casts its untyped
 * arguments, in order, to a dynamic range and two layout settings, so passing them in another
 * order throws ClassCastException.
 */
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.LayoutSettings;

import kotlin.jvm.functions.q;

public final class DualSurfaceProcessorFactory implements q {
    @Override
    public final DualSurfaceProcessor d(Object dynamicRange, Object primaryLayout, Object secondaryLayout) {
        return new DualSurfaceProcessor((DynamicRange)dynamicRange, (LayoutSettings)primaryLayout, (LayoutSettings)secondaryLayout);
    }
}
