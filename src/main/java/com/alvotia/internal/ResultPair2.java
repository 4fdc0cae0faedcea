/*
 * Immutable pair of a primary and a secondary result, held in final fields without null checks.
 */
package com.alvotia.internal;

public final class ResultPair2 {
    public final PrimaryResult first;
    public final SecondaryResult second;

    public ResultPair2(PrimaryResult first, SecondaryResult second) {
        this.first = first;
        this.second = second;
    }
}
