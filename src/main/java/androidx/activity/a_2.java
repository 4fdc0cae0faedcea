package androidx.activity;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * String and logging steps that the app's build merged under this short name.
 */
public final class a_2 {

    private a_2() {
    }

    /** text + value. */
    public static String a(String text, boolean value) {
        return text + value;
    }

    /** The builder's text followed by the counter's next number. */
    public static String b(AtomicInteger counter, StringBuilder builder) {
        builder.append(counter.getAndIncrement());
        return builder.toString();
    }

    /** Logs the builder's text followed by the value under the tag. */
    public static void d(StringBuilder builder, Object value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }
}
