/*
 * Pairs a name with a value, and delegates applyTo to the supplied writer.
 */
package com.alvotia.internal

internal class LazyResult<T>(
    override val name: String,
    val rawValue: T,
    val writer: (ConfigBuilder) -> Unit
) : FieldSetter<T> {

    override val value: T by lazy { rawValue }

    override fun applyTo(builder: ConfigBuilder) {
        writer(builder)
    }
}
