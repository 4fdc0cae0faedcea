package android.support.v4.media;

/**
 * String steps that the app's build merged under this short name.
 */
public final class b {

    private b() {
    }

    /** The number as text. */
    public static String a(int value) {
        return String.valueOf(value);
    }

    /** The builder's text followed by value and suffix. */
    public static String c(StringBuilder builder, String suffix, int value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
