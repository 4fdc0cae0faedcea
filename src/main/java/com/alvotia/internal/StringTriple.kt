/*
 * Holds an optional key, label and value; toString prints the identity form.
 */
package com.alvotia.internal

internal data class StringTriple(
    val key: String?,
    val label: String?,
    val value: String?,
) {
    override fun toString(): String = super.toString()
}
