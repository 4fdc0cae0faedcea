package com.alvotia.internal

/**
 * Both fields default to null. Note that code is a String and name an Int.
 */
internal data class VersionInfo2(
    val code: String? = null,
    val name: Int? = null,
) {
    // Keeps the default Object string form.
    override fun toString(): String = super.toString()
}
