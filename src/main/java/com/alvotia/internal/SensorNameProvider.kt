package com.alvotia.internal

internal object SensorNameProvider : () -> String {
    override fun invoke(): String {
        // Read on every call rather than cached, unlike the collectors' lazy names.
        return ConfigKeys3.sensorCollectorName.value
    }
}
