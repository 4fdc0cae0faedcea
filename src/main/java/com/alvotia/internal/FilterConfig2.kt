/*
 * Groups mutable rules, two name sets and a result callback; copy() shares these collections, and
 * toString hides them.
 */
package com.alvotia.internal

internal data class ClientFilter(
    val rules: MutableList<TimedEvent>,
    val primaryNames: MutableSet<String>,
    val secondaryNames: MutableSet<String>,
    val onResult: (Boolean, List<String>) -> Unit,
) {
    override fun toString(): String = super.toString()
}
