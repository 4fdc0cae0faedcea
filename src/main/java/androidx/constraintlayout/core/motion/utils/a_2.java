package androidx.constraintlayout.core.motion.utils;

/**
 * Arithmetic that the app's build merged under this short name.
 */
public final class a_2 {

    private a_2() {
    }

    /** a * b * c + d. */
    public static double b(double a, double b, double c, double d) {
        return a * b * c + d;
    }
}
