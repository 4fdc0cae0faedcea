/*
 * Reads the default display id, screen size, density DPI and density from the provider and passes
 * them, bound to the display collector tag, to the callback as a Result.
 */
package com.alvotia.internal

import android.util.DisplayMetrics

internal class DisplayInfoCollector(private val provider: DisplayInfo) :
    Collector<DeviceInfo2> {

    override val name: String by lazy { ConfigKeys3.displayCollectorTag.value }

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        callback(runCatching {
            // A failed id or density read only nulls that field, but a throw from getScreenSize or
            // getDensityDpi fails the whole result.
            val display = runCatching {
                provider.defaultDisplayLazy?.displayId?.toString()
            }.getOrNull()
            val screenSize = provider.getScreenSize()
            val densityDpi = provider.getDensityDpi()
            val density = runCatching {
                (provider.context.resources?.displayMetrics ?: DisplayMetrics()).density
            }.getOrNull()
            DeviceInfo2(display, screenSize, densityDpi, density).let {
                StringKpBinding(ConfigKeys3.displayCollectorTag.value, it)
            }
        })
    }
}
