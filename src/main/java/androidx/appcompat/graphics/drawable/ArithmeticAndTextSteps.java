package androidx.appcompat.graphics.drawable;

/**
 * Arithmetic and string steps that the app's build merged into this package.
 */
public final class ArithmeticAndTextSteps {

    private ArithmeticAndTextSteps() {
    }

    /** The ordinal of a value kept as ordinal + 1. */
    public static int ordinalOf(int value) {
        return value - 1;
    }

    /** (end - start) * fraction + base: a point between start and end. */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** The text without its first start and its last fromEnd characters. */
    public static String cutEnds(int fromEnd, int start, String text) {
        return text.substring(start, text.length() - fromEnd);
    }

    /** The builder's text followed by the value in hex. */
    public static String appendHex(int value, StringBuilder builder) {
        builder.append(Integer.toHexString(value));
        return builder.toString();
    }
}
