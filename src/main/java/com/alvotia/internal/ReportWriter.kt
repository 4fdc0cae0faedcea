package com.alvotia.internal

/**
 * Copies each field of the lookup into one snapshot tagged with this collector's name.
 */
internal class ReportWriter(private val source: ClassFieldLookup) : Collector<DeviceSignalSnapshot> {
    override val name: String by lazy { ConfigKeys3.deviceSignalCollectorName.value as String }

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        // An exception while reading any field reaches the callback as a failure instead of being
        // thrown.
        callback(
            runCatching {
                DeviceSignalSnapshot(
                    deviceId = source.deviceIdField,
                    deviceModel = source.modelField,
                    deviceBrand = source.brandField,
                    deviceManufacturer = source.manufacturerField,
                    deviceProduct = source.productField,
                    deviceCurrentOs = source.osField,
                    deviceCurrentOsVersion = source.releaseField,
                    deviceCurrentOsApi = source.sdkField,
                    deviceHardware = source.hardwareField,
                    deviceBoard = source.buildField,
                    deviceBuildId = source.fingerprintField
                ).let { DeviceSignalResult(name, it) }
            }
        )
    }
}
