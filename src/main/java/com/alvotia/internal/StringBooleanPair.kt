package com.alvotia.internal

/**
 * Equality and hashing still use both fields. Only toString leaves their values out.
 */
internal data class StringBooleanPair(val value: String? = null, val flag:Boolean? = null) {

    // Plain Object representation instead of the generated data class one.
    override fun toString(): String = super.toString()
}
