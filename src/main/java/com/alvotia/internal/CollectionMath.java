/*
 * Two helpers built on Kotlin collection utilities: a weighted key-overlap ratio between two maps
 * with Double values, and a recursive generator of every subset of a list.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class CollectionMath {

    /**
     * Returns the share of total weight held by keys present in both maps. For example,
     * a={x:2,y:3} and b={x:1,z:4} give (2+1)/10 = 0.3. The result is 0 when both maps sum to zero.
     */
    public static final double weightedOverlap(LinkedHashMap a, LinkedHashMap b) {
        double totalWeights = CollectionsKt.sumOfDouble((Collection) a.values())
                + CollectionsKt.sumOfDouble((Collection) b.values());
        if (totalWeights == 0.0) return 0.0;

        LinkedHashMap p = new LinkedHashMap();
        for (Map.Entry e : (Set<Map.Entry>) a.entrySet()) {
            if (b.containsKey(e.getKey())) p.put(e.getKey(), e.getValue());
        }
        double overlapA = CollectionsKt.sumOfDouble((Collection) p.values());

        p = new LinkedHashMap();
        for (Map.Entry e : (Set<Map.Entry>) b.entrySet()) {
            if (a.containsKey(e.getKey())) p.put(e.getKey(), e.getValue());
        }
        double overlapB = CollectionsKt.sumOfDouble((Collection) p.values());

        return (overlapA + overlapB) / totalWeights;
    }

    // Adds every subset of elements, keeping their order, to result.
    public static final void combine(ArrayList result, ArrayList elements, ArrayList current, int k) {
        // Base case: every element has been decided, so current is one finished subset. For n
        // elements this yields 2^n lists, and the empty list comes first because the exclude
        // branch runs first.
        if (k == elements.size()) {
            result.add(current);
            return;
        }
        // Copies before branching so that lists already stored in result are never mutated when
        // current is extended for the include branch.
        ArrayList without = new ArrayList(current);
        combine(result, elements, without, k + 1);
        current.add(elements.get(k));
        combine(result, elements, new ArrayList(current), k + 1);
    }
}
