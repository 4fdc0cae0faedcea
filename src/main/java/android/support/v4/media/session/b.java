package android.support.v4.media.session;

import java.util.List;

/**
 * String and list steps that the app's build merged under this short name.
 */
public final class b {

    private b() {
    }

    /** The error code as text. */
    public static String a(int error) {
        return String.valueOf(error);
    }

    /** The message followed by the error's message. */
    public static String b(String message, Throwable error) {
        return message + (error == null ? null : error.getMessage());
    }

    /** The builder's text followed by value and suffix. */
    public static String c(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Adds the four names to the list. */
    public static void d(List<String> list, String a, String b, String c, String d) {
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }
}
