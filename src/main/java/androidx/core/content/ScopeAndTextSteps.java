package androidx.core.content;

/**
 * Name and string steps that the app's build merged into this package.
 */
public final class ScopeAndTextSteps {

    private ScopeAndTextSteps() {
    }

    /** The name of an event scope (1 global, 2 view, 3 context), null for any other. */
    public static String scopeName(int scope) {
        switch (scope) {
            case 1:
                return "GLOBAL";
            case 2:
                return "VIEW";
            case 3:
                return "CONTEXT";
            default:
                return null;
        }
    }

    /** number + suffix. */
    public static String concat(int number, String suffix) {
        return number + suffix;
    }

    /** The builder's text followed by value and end. */
    public static String closeWith(StringBuilder builder, long value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** Appends the four strings to the builder. */
    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
