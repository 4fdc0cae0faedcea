package com.alvotia.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders identity records by their session id. */
public final class EntryComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((IdentityRecord) a).getSessionId(), ((IdentityRecord) b).getSessionId());
    }
}
