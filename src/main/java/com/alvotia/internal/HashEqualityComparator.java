/*
 * Implements Buffer2.isChanged by casting both arguments to ProviderPair and delegating to the
 * static LocationUtils2.isSignificantMove.
 */
package com.alvotia.internal;

/**
 * 比较两个 ProviderPair，判断交给 LocationUtils2
 */
public final class HashEqualityComparator implements Buffer2 {

    public final LocationUtils2 locationUtils;

    public HashEqualityComparator(LocationUtils2 locationUtils) {
        this.locationUtils = locationUtils;
    }

    @Override
    public final boolean isChanged(Object x1, Object x2) {
        // An argument of any other type throws ClassCastException; null passes the cast unchanged.
        ProviderPair pair1 = (ProviderPair) x1;
        ProviderPair pair2 = (ProviderPair) x2;
        return LocationUtils2.isSignificantMove(pair1, pair2);
    }
}
