package com.alvotia.internal

/**
 * Both bounds are optional, and Object's toString leaves them out of the string form.
 */
data class Range2(
    val start: Long? = null,
    val end: Long? = null
) {
    override fun toString(): String = super.toString()
}
