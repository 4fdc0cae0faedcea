package com.obdarel.sdk.pri_mini;

/**
 * Field comparisons used by the tagged structs' equals.
 */
public final class EqualsHelper {
    public static boolean intsEqual(int a, int b) {
        return a == b;
    }

    public static boolean longsEqual(long a, long b) {
        return a == b;
    }
}
