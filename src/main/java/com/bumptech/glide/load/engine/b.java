package com.bumptech.glide.load.engine;

/**
 * The app's merged helpers for int-coded kinds and string splicing: the currency round types
 * (1 the currency's configured places, 2 no decimals, 3 decimals not forced) and the tail of a
 * string appended to a builder.
 */
public final class b {

    /** The round types in order, so that a page's fractionMode index picks one. */
    public static int[] _values() {
        return new int[]{1, 2, 3};
    }

    /** The position of a round type in {@link #_values()}. */
    public static int ordinal(int roundType) {
        return roundType - 1;
    }

    /** The builder's text followed by {@code text} from {@code start} on. */
    public static String appendTail(StringBuilder builder, String text, int start) {
        return builder.append(text.substring(start)).toString();
    }
}
