package androidx.constraintlayout.core.motion;

/**
 * A string step that the app's build merged into this package.
 */
public final class ToStringEnds {

    private ToStringEnds() {
    }

    /** The builder's text followed by text and end. */
    public static String closeWith(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }
}
