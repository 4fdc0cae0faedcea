/*
 * Reports the device name from DeviceInfoProvider2 in lower case, as a LazyResult that also
 * carries a ValueWrapper around a NameMapper of the same text.
 */
package com.alvotia.internal

import java.util.Locale

internal class NormalizedNameSource(private val source: DeviceInfoProvider2) :
    Collector<String> {
    override val name by lazy { Constants.deviceNameKey.value }

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        runCatching {
            // Locale.ROOT keeps the result independent of the device language, so "Pixel 7"
            // becomes "pixel 7".
            val normalized = source.get().name.lowercase(Locale.ROOT)
            val key = Constants.deviceNameKey.value
            val mapper = NameMapper(normalized)
            val wrapped = ValueWrapper(mapper)
            LazyResult(key, normalized, wrapped)
        }.also(callback)
    }
}
