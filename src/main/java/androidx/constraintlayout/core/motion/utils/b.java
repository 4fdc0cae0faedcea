package androidx.constraintlayout.core.motion.utils;

/**
 * Arithmetic that the app's build merged under this short name.
 */
public final class b {

    private b() {
    }

    /** sin(value * factor) * scale. */
    public static double a(double value, double factor, double scale) {
        return Math.sin(value * factor) * scale;
    }
}
