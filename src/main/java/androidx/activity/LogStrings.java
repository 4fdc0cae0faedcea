package androidx.activity;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * String and logging steps that the app's build merged into this package.
 */
public final class LogStrings {

    private LogStrings() {
    }

    /** text + value. */
    public static String concat(String text, boolean value) {
        return text + value;
    }

    /** The builder's text followed by the counter's next number. */
    public static String appendNextCount(AtomicInteger counter, StringBuilder builder) {
        builder.append(counter.getAndIncrement());
        return builder.toString();
    }

    /** Logs the builder's text followed by the value under the tag. */
    public static void logAppended(StringBuilder builder, Object value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }
}
