package com.alvotia.internal

/**
 * Both fields are optional; string form hides keys and values.
 */
data class HeaderBundle(
    val keys: List<String>? = null,
    val values: Map<String, String>? = null
) {
    // Keeps the default Object representation instead of the generated one.
    override fun toString(): String = super.toString()
}
