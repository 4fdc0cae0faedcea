package com.airbnb.lottie.model.content;

/**
 * The app's merged helpers for int-coded kinds: each kind is its position plus one (1, 2, 3 ...),
 * as the formatters' style, unit and scene kinds are passed around.
 */
public final class i {

    private i() {
    }

    /** Whether two kinds are the same. */
    public static boolean sameKind(int kind, int other) {
        return kind == other;
    }

    /** The position of a kind, from 0. */
    public static int ordinal(int kind) {
        return kind - 1;
    }

    /** The kinds 1 to count, in order. */
    public static int[] kinds(int count) {
        int[] kinds = new int[count];
        for (int k = 0; k < count; k++) {
            kinds[k] = k + 1;
        }
        return kinds;
    }
}
