/*
 * Callback that copies the captured value, null included, into ConfigBuilder.stringValue.
 */
package com.alvotia.internal

class StringFieldSetter7(@JvmField val value: String?) : (ConfigBuilder) -> Unit {

    override fun invoke(configBuilder: ConfigBuilder) {
        configBuilder.stringValue = value
    }
}
