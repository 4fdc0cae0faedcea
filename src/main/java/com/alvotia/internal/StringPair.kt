package com.alvotia.internal

internal data class StringPair(val key: String? = null, val value: String? = null) {
    /**
     * This uses Any.toString, so field values never appear in the string.
     */
    override fun toString(): String = super.toString()
}
