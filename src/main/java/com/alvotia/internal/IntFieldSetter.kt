/*
 * Function object that writes one fixed Int into the builder's level field each time it is
 * invoked.
 */
package com.alvotia.internal

internal class IntFieldSetter(
    private val value: Int
) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        with(builder) {
            level = this@IntFieldSetter.value
        }
    }
}
