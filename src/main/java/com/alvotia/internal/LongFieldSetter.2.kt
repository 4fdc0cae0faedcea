package com.alvotia.internal

class LongFieldSetter(@JvmField val value: Long?) : (ConfigBuilder) -> Unit {

    override fun invoke(configBuilder: ConfigBuilder) {
        // Null is assigned too, overwriting whatever longValue held before.
        configBuilder.longValue = value
    }
}
