package android.support.v4.media;

/**
 * String steps that the app's build merged into this package.
 */
public final class NumberText {

    private NumberText() {
    }

    /** The number as text. */
    public static String valueText(int value) {
        return String.valueOf(value);
    }

    /** The builder's text followed by value and suffix. */
    public static String appendNumber(StringBuilder builder, String suffix, int value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
