package androidx.constraintlayout.core.motion;

/**
 * Name and string steps that the app's build merged under this short name.
 */
public final class a_2 {

    private a_2() {
    }

    /** The name of an event scope (1 global, 2 view, 3 context), null for any other. */
    public static String a(int scope) {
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

    /** The builder's text followed by text and end. */
    public static String d(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }
}
