package com.meituan.android.common.weaver.interfaces;

/**
 * Entry of the first-frame monitor: the weaver in use (the no-op one while no monitor is set up) and
 * the tracer of page steps.
 */
public final class Weaver {
    public static volatile IWeaver weaver = new EmptyWeaver();
    public static final Tracer TRACER = new Tracer();

    private Weaver() {
    }

    public static IWeaver getWeaver() {
        return weaver;
    }

    public static Tracer getTracer() {
        return TRACER;
    }
}
