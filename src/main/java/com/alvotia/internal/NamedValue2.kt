package com.alvotia.internal

/**
 * Equality and hashing use name and value, but toString does not print them.
 */
data class NamedValue2(
    val name: String? = null,
    val value: Metadata? = null
) {
    // Keeps the default identity-based string form instead of listing the fields.
    override fun toString(): String = super.toString()

    /**
     * A mutable holder for the same two fields.
     */
    class Builder {
        var name: String? = null
        var value: Metadata? = null
    }
}
