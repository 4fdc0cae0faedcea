/*
 * A pair of optional strings with data-class equality, hashing and copy.
 */
package com.alvotia.internal

internal data class StringPair3(val first: String? = null, val second: String? = null) {
    /**
     * Delegates to the default toString of Any, so the printed form shows the class name and a
     * hash instead of the two values.
     */
    override fun toString(): String = super.toString()
}
