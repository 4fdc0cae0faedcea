/*
 * A Collector that passes its callback a SecretBox built from the registry secret and the source's
 * battery info.
 */
package com.alvotia.internal

internal class SecretProvider(
    private val source: BatteryInfoReader,
) : Collector<LocationFixInfo> {

    private val secret: String by lazy {
        ConfigRegistry.secretConfig.value
    }

    override val name: String get() = secret

    override fun collect(
        executor: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // runCatching turns any exception thrown while building the box into a failed result
        // instead of letting it propagate.
        val result = runCatching {
            SecretBox(
                ConfigRegistry.secretConfig.value,
                source.batteryInfo.value,
            )
        }
        callback(result)
    }
}
