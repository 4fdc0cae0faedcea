/*
 * Adds a string's hash to a seed, then multiplies; int overflow wraps and null value throws.
 */
package com.alvotia.internal;

public final class HashUtil {
	public static int combineHash(String value, int seed, int multiplier) {
		return (seed + value.hashCode()) * multiplier;
	}
}
