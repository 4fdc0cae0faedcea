package com.alvotia.internal;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.l;

/**
 * Compares two signal scans by the weighted overlap of their records. Scans with fewer than two
 * records on either side are always treated as the same scan.
 */
public final class ScanSimilarityChecker2 implements Buffer2 {

    public final ScanState scoreConfig = new ScanState();

    @Override
    public final boolean isSameScan(Object a, Object b) {
        return isSameScan((List) a, (List) b);
    }

    public final boolean isSameScan(List<SignalRecord> a, List<SignalRecord> b) {
        if (a != null && !a.isEmpty() && b != null && !b.isEmpty()
                && Math.min(a.size(), b.size()) > 1) {
            // Each record is weighted by 2^(signal / 10).
            int capacity1 = l.a(kotlin.collections.a0.L(CollectionsKt.collectionSizeOrDefault(a, 10)), 16);
            LinkedHashMap m1 = new LinkedHashMap<>(capacity1);
            for (SignalRecord record : a) {
                Record key = new Record(record.networkType, record.operatorCode, record.areaCode, record.cellId);
                kotlin.j pair = kotlin.o.a(key, Math.pow(2.0, record.signalDbm / 10.0));
                m1.put(pair.c(), pair.d());
            }
            int capacity2 = l.a(kotlin.collections.a0.L(CollectionsKt.collectionSizeOrDefault(b, 10)), 16);
            LinkedHashMap m2 = new LinkedHashMap<>(capacity2);
            for (SignalRecord record : b) {
                Record key = new Record(record.networkType, record.operatorCode, record.areaCode, record.cellId);
                kotlin.j pair = kotlin.o.a(key, Math.pow(2.0, record.signalDbm / 10.0));
                m2.put(pair.c(), pair.d());
            }
            if (!(CollectionMath.weightedOverlap(m1, m2) <= 0.6)) {
                return false;
            }
        }
        return true;
    }
}
