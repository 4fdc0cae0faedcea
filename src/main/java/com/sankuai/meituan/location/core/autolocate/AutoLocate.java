package com.sankuai.meituan.location.core.autolocate;

/**
 * The engine's auto-locate decisions.
 */
public final class AutoLocate {
    private AutoLocate() {
    }

    /** Whether a trigger of this type should locate at once, from the engine's current GPS epoch. */
    static native boolean nativeNeedFastLocate(int triggerType);
}
