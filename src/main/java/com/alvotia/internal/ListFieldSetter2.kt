package com.alvotia.internal

/**
 * Keeps the list reference as given; no copy is made before assigning it to the builder.
 */
internal class ListFieldSetter2(
    private val values: List<String>
) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.stringListValue = values
    }
}
