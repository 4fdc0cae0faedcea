package com.alvotia.internal

/**
 * Collector reporting the device's boot count, read from the global settings on API 24 and above.
 */
internal class BootIdProvider(
    private val prefs: SettingsReader,
) : Collector<String> {

    override val name by lazy(BootIdSupplier)

    override fun collect(
        executor: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // An exception from the settings read becomes a failure result instead of propagating.
        callback(
            runCatching {
                // Below API 24 the entry is still reported, with a null value.
                val bootCount = if (DeviceInfo3.instance.isSdkInRange(24)) {
                    prefs.getGlobalSetting("boot_count")
                } else {
                    null
                }
                LazyResult(name, bootCount, ValueWrapper(StringValue(bootCount)))
            }
        )
    }
}
