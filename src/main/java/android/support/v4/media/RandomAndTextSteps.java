package android.support.v4.media;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Random, list, string and map steps that the app's build merged into this package.
 */
public final class RandomAndTextSteps {

    private static final Random RANDOM = new Random();

    private RandomAndTextSteps() {
    }

    /** A random number from 0 up to, not including, bound. */
    public static int randomBelow(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** The element that stands fromEnd places from the list's end (1: the last). */
    public static Object fromEnd(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    /** prefix + number. */
    public static String prefixed(int number, String prefix) {
        return prefix + number;
    }

    /** A builder that holds first, value and second. */
    public static StringBuilder builderAround(String first, String second, boolean value) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(value);
        builder.append(second);
        return builder;
    }

    /** Puts value1 under key1 and value2 under key2, the keys as text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putPairs(int key1, int key2, String value1, String value2, HashMap map) {
        map.put(String.valueOf(key1), value1);
        map.put(String.valueOf(key2), value2);
    }
}
