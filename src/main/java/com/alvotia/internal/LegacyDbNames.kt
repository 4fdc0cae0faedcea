/*
 * Exposes the two legacy database names from ConfigKeys3 as a list that is created once, on the
 * first read of keys.
 */
package com.alvotia.internal

internal object LegacyDbNames {
	private val lazyKeys by lazy(SupportedKeysLoader)
	val keys: List<String> get() = lazyKeys

	object SupportedKeysLoader : () -> List<String> {
		override fun invoke(): List<String> {
			return listOf(ConfigKeys3.legacyDbNameFirst, ConfigKeys3.legacyDbNameSecond)
		}
	}
}
