/*
 * Holds two optional strings, both null by default; toString prints Any's identity form, not the
 * fields.
 */
package com.alvotia.internal

internal data class StringPair5(
    val first: String? = null,
    val second: String? = null
) {
    override fun toString(): String = super.toString()
}
