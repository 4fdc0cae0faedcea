package androidx.constraintlayout.core.motion;

/**
 * A string step that the app's build merged under this short name.
 */
public final class a_2 {

    private a_2() {
    }

    /** The builder's text followed by text and end. */
    public static String d(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }
}
