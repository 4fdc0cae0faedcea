package androidx.concurrent.futures;

/**
 * A string building step that the app's build merged under this short name.
 */
public final class a_2 {

    private a_2() {
    }

    /** A builder that holds prefix, value and suffix. */
    public static StringBuilder d(Object value, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }
}
