/*
 * When invoked, overwrites the ConfigBuilder's names with the given list.
 */
package com.alvotia.internal

internal class NamesSetter(private val names: List<String>) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.names = names
    }
}
