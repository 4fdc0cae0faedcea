package com.alvotia.internal

/**
 * Both fields default to null, and the string form never shows them.
 */
internal data class CountedValue(
    val username: String? = null,
    val version: Int? = null,
) {
    // Keeps the default Object string form.
    override fun toString(): String = super.toString()
}
