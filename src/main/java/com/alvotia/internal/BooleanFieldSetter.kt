/*
 * Callback that copies the captured value, null included, into ConfigBuilder.booleanValue.
 */
package com.alvotia.internal

class BooleanFieldSetter(@JvmField val value: Boolean?) : (ConfigBuilder) -> Unit {

    override fun invoke(configBuilder: ConfigBuilder) {
        configBuilder.booleanValue = value
    }
}
