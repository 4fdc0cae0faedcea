/*
 * Holds an optional min and max Long; toString prints the identity form, not the field values.
 */
package com.alvotia.internal

internal data class LongPair2(
    val min: Long? = null,
    val max: Long? = null
) {
    override fun toString(): String = super.toString()
}
