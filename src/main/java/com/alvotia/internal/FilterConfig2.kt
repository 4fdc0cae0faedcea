package com.alvotia.internal

/**
 * toString is Object's default, so rules, name sets and the callback never appear in string
 * output.
 */
internal data class ClientFilter(
    val rules: Set<FilterRule>,
    val primaryNames: Set<String>,
    val secondaryNames: Set<String>,
    val onResult: (Boolean, List<String>) -> Unit,
) {
    override fun toString(): String = super.toString()
}
