/*
 * Holds an optional key and value string; toString prints the identity form.
 */
package com.alvotia.internal

internal data class StringPair4(
    val key: String?,
    val value: String?
) {
    override fun toString(): String = super.toString()
}
