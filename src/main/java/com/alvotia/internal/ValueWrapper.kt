package com.alvotia.internal

/**
 * Hands the builder on to the setter that writes one collected value into it.
 */
internal class ValueWrapper(private val setter: (ConfigBuilder) -> Unit) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) = setter(builder)
}
