package com.alvotia.internal

/** A change of one of the device's signal sources, posted on the SDK's event bus; listeners get its [type]. */
data class ErrorEvent(@JvmField val type: SensorType) : BaseMarker
