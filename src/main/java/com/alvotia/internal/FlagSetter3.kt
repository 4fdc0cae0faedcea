/*
 * Copies the held flag, including null, onto each ConfigBuilder it is applied to.
 */
package com.alvotia.internal

internal class FlagSetter3(val value: Boolean?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.flag = value
    }
}
