/*
 * Immutable pair of ints with value equality.
 */
package com.alvotia.internal;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns Object's identity form, not the two fields.
     */
    public String toString() {
        return super.toString();
    }

    /**
     * 31*first + second; for example (1,2) and (0,33) both hash to 33.
     */
    public int hashCode() {
        return (Integer.hashCode(this.first) * 31) + Integer.hashCode(this.second);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IntPair)) {
            return false;
        }
        IntPair otherPair = (IntPair) other;
        return this.first == otherPair.first && this.second == otherPair.second;
    }
}
