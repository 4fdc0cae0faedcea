package com.alvotia.internal;

import java.util.Comparator;

import kotlin.comparisons.a_2;

public final class ValueComparator<T> implements Comparator {
	@Override
	public int compare(Object first, Object second) {
		return a_2.a(((CollectionResult) first).getCheckedAt(), ((CollectionResult) second).getCheckedAt());
	}
}
