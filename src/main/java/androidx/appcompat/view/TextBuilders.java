package androidx.appcompat.view;

import android.util.Log;

import java.util.HashMap;

/**
 * String and map building steps that the app's build merged into this package.
 */
public final class TextBuilders {

    private TextBuilders() {
    }

    /** prefix + number + suffix, e.g. a(2, "%.", "f") is "%.2f". */
    public static String concat(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    /** A builder that holds first, then second. */
    public static StringBuilder builderOf(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /** A builder that holds prefix, value and suffix. */
    public static StringBuilder builderAround(String prefix, Object value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /** A map of the two pairs. */
    public static HashMap<String, Object> mapOf(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /** Logs the message under the tag, built in the given builder. */
    public static void logAppended(StringBuilder builder, String tag, String message) {
        builder.append(tag);
        builder.append(message);
        Log.d(tag, builder.toString());
    }
}
