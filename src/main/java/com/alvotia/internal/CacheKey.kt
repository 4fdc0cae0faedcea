/*
 * Pairs a key string with its timestamp and an optional expiry that can be changed after creation.
 */
package com.alvotia.internal

data class CacheKey(val key: String, val timestamp: Long, var expiresAt: Long?) {
	override fun toString(): String = super.toString()
}
