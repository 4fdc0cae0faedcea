/*
 * Holds two optional string lists; toString uses Any's form, so it shows no field values.
 */
package com.alvotia.internal

internal data class StringListPair(
    val first: List<String>? = null,
    val second: List<String>? = null
) {
    override fun toString(): String = super.toString()
}
