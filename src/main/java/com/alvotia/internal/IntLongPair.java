/*
 * Holds an int and a long in final fields and compares them by value. equals needs both fields to
 * match, and hashCode is 31 times the int's hash plus the long's hash, so first 2 and second 5
 * give 67. toString keeps the Object default.
 */
package com.alvotia.internal;

public final class IntLongPair {
    public final int first;
    public final long second;

    public IntLongPair(final int first, final long second) {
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
        if (!(obj instanceof IntLongPair)) {
            return false;
        }
        final IntLongPair intLongPair = (IntLongPair)obj;
        if (this.first != intLongPair.first) {
            return false;
        }
        if (this.second != intLongPair.second) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 31 * Integer.hashCode(this.first) + Long.hashCode(this.second);
    }
}
