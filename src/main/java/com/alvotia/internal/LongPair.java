/*
 * Holds two longs in final fields and compares them by value. hashCode folds each long into an
 * int: first 1 and second 2^32 gives 31 * 1 + 1 = 32, because the high and low halves of 2^32 XOR
 * to 1.
 */
package com.alvotia.internal;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(final long first, final long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongPair)) {
            return false;
        }
        final LongPair longPair = (LongPair)obj;
        if (this.first != longPair.first) {
            return false;
        }
        if (this.second != longPair.second) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 31 * Long.hashCode(this.first) + Long.hashCode(this.second);
    }
}
