package com.alvotia.internal

/** DeviceInfoCollector's value: the device's sensors under the sensor label, null when unlisted. */
internal class DeviceInfoResult2(val label: String, val sensors: List<*>?) : FieldSetter<List<*>?> {
    override val name: String get() = label

    override val value: List<*>? get() = sensors

    override fun applyTo(builder: ConfigBuilder) {
        builder.sensors = sensors
    }
}
