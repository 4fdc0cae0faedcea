package androidx.constraintlayout.core.motion.utils;

/**
 * Arithmetic that the app's build merged into this package.
 */
public final class ProductTerm {

    private ProductTerm() {
    }

    /** a * b * c + d. */
    public static double productPlus(double a, double b, double c, double d) {
        return a * b * c + d;
    }
}
