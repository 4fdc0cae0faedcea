package com.alvotia.internal

/**
 * A payment address record under its address type.
 */
data class KeyedValue2(val key: String?, val value: DeviceProfile?)
