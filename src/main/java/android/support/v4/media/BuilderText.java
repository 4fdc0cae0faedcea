package android.support.v4.media;

/**
 * String building steps that the app's build merged into this package.
 */
public final class BuilderText {

    private BuilderText() {
    }

    /** The builder's text followed by first and second. */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Appends label, value and unit to the builder. */
    public static void appendMeasure(StringBuilder builder, String label, long value, String unit) {
        builder.append(label);
        builder.append(value);
        builder.append(unit);
    }
}
