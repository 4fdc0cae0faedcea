package android.support.v4.media.session;

import java.util.List;

/**
 * String and list steps that the app's build merged into this package.
 */
public final class ErrorTextSteps {

    private ErrorTextSteps() {
    }

    /** The error code as text. */
    public static String codeText(int error) {
        return String.valueOf(error);
    }

    /** The message followed by the error's message. */
    public static String withErrorMessage(String message, Throwable error) {
        return message + (error == null ? null : error.getMessage());
    }

    /** The builder's text followed by value and suffix. */
    public static String appendNumber(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Adds the four names to the list. */
    public static void addNames(List<String> list, String a, String b, String c, String d) {
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }
}
