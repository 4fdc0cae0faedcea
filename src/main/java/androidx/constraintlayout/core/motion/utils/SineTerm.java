package androidx.constraintlayout.core.motion.utils;

/**
 * Arithmetic that the app's build merged into this package.
 */
public final class SineTerm {

    private SineTerm() {
    }

    /** sin(value * factor) * scale. */
    public static double scaledSine(double value, double factor, double scale) {
        return Math.sin(value * factor) * scale;
    }
}
