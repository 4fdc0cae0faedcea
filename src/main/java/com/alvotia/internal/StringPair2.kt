/*
 * Holds two optional strings, null by default; toString gives the identity form, not the values.
 */
package com.alvotia.internal

internal data class StringPair2(val first: String? = null, val second: String? = null) {
    override fun toString(): String = super.toString()
}
