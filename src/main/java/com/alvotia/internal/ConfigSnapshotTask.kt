package com.alvotia.internal

internal class ConfigSnapshotTask : Collector<AppInfoRecord> {

    /**
     * Resolved once on first use, so later getName calls return the cached value.
     */
    private val configLazy: String by lazy { ConfigKeys3.config.value }

    override val name: String get() {
        return configLazy
    }

    /**
     * Every device getter runs inside runCatching, so one throwing read fails the whole snapshot
     * through the callback rather than the caller.
     */
    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback.invoke(
            runCatching {
                val deviceInfo = AppInfoRecord(
                    board = DeviceInfo3.board,
                    bootloader = DeviceInfo3.bootloader,
                    brand = DeviceInfo3.brand,
                    device = DeviceInfo3.device,
                    fingerprint = DeviceInfo3.fingerprint,
                    hardware = DeviceInfo3.hardware,
                    host = DeviceInfo3.host,
                    _id = DeviceInfo3.buildId,
                    mediaPerformanceClass = DeviceInfo3.getMediaPerformanceClass(),
                    product = DeviceInfo3.product,
                    radioVersion = DeviceInfo3.radioVersion,
                    serial = DeviceInfo3.getSerial(),
                    socManufacturer = DeviceInfo3.getSocManufacturer(),
                    socModel = DeviceInfo3.getSocModel(),
                    abis = DeviceInfo3.getAbis(),
                    abis32 = DeviceInfo3.getAbis32(),
                    abis64 = DeviceInfo3.getAbis64(),
                    type = DeviceInfo3.tags,
                    time = DeviceInfo3.buildTime,
                    user = DeviceInfo3.buildUser,
                    display = DeviceInfo3.display
                )

                // Reads the key again instead of the cached name; both come from
                // ConfigKeys3.config.value.
                StringMBinding(
                    ConfigKeys3.config.value,
                    deviceInfo
                )
            }
        )
    }

}
