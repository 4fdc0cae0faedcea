/*
 * Gathers build and hardware values from DeviceInfo3 into one AppInfoRecord and hands it to the
 * callback, wrapped in a StringMBinding keyed by the config key. The runner argument is not used.
 * The work runs inside runCatching, so an exception while reading any value reaches the callback
 * as a failed Result instead of being thrown.
 */
package com.alvotia.internal

internal class ConfigSnapshotTask : Collector<AppInfoRecord> {

    /**
     * Read from ConfigKeys3 once, on the first access to name, and reused after that.
     */
    private val configLazy: String by lazy { ConfigKeys3.config.value }

    override val name: String get() {
        return configLazy
    }

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback.invoke(
            runCatching {
                // Each field takes a DeviceInfo3 member whose name differs from the field's name.
                // For example, deviceId takes board, model takes bootloader and screenSize takes
                // the serial. Keep each pairing when editing.
                val deviceInfo = AppInfoRecord(
                    deviceId = DeviceInfo3.board,
                    model = DeviceInfo3.bootloader,
                    brand = DeviceInfo3.brand,
                    osVersion = DeviceInfo3.device,
                    locale = DeviceInfo3.fingerprint,
                    timezone = DeviceInfo3.hardware,
                    carrier = DeviceInfo3.host,
                    networkType = DeviceInfo3.buildId,
                    sdkVersion = DeviceInfo3.instance.getMediaPerformanceClass(),
                    appVersion = DeviceInfo3.product,
                    buildId = DeviceInfo3.radioVersion,
                    screenSize = DeviceInfo3.instance.getSerial(),
                    installer = DeviceInfo3.instance.getSocManufacturer(),
                    manufacturer = DeviceInfo3.instance.getSocModel(),
                    permissions = DeviceInfo3.instance.getAbis(),
                    features = DeviceInfo3.instance.getAbis32(),
                    packageList = DeviceInfo3.instance.getAbis64(),
                    token = DeviceInfo3.tags,
                    timestamp = DeviceInfo3.buildTime,
                    sessionId = DeviceInfo3.buildUser,
                    extra = DeviceInfo3.display
                )

                // The binding key is read from ConfigKeys3.config directly, not through the cached
                // name.
                StringMBinding(
                    ConfigKeys3.config.value,
                    deviceInfo
                )
            }
        )
    }

}
