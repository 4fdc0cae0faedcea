package com.alvotia.internal

/**
 * Field values never appear in its string form, since toString stays the Object default.
 */
internal data class ConfigEntry(
    val type: String,
    val label: String,
    val detail: String?,
    val token: String?,
) {
    // Keeps the default Object representation instead of the generated one.
    override fun toString(): String = super.toString()
}
