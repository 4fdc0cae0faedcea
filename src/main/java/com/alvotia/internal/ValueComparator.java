/*
 * Orders CollectionResult by getCheckedAt, ascending. compareValues treats null as smaller than
 * any non-null value, so results without a check time sort first.
 */
package com.alvotia.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator implements Comparator<CollectionResult> {
	@Override
	public int compare(CollectionResult first, CollectionResult second) {
		return ComparisonsKt.compareValues(first.getCheckedAt(), second.getCheckedAt());
	}
}
