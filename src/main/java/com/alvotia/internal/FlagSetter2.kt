/*
 * Function object that copies a nullable Boolean into the builder's flag2 field each time it is
 * invoked.
 */
package com.alvotia.internal

internal class FlagSetter2(
    private val value: Boolean?
) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        with(builder) {
            flag2 = this@FlagSetter2.value
        }
    }
}
