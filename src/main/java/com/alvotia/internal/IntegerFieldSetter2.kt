/*
 * Captures an Int and, when applied to a ConfigBuilder, writes it into intSetting, including null.
 */
package com.alvotia.internal

internal class IntegerFieldSetter2(private val value: Int?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.intSetting = value
    }
}
