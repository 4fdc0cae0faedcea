package com.alvotia.internal

/**
 * Returns the device-id key string each time it is invoked.
 */
internal object DeviceIdSupplier : kotlin.Function0<kotlin.String> {

    override fun invoke(): String = LazyStrings.deviceIdKey.value
}
