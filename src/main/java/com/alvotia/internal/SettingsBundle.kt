/*
 * Holds optional settings lists and flags. Each field defaults to null, which keeps unset values
 * distinct from empty lists or false.
 */
package com.alvotia.internal

internal data class SettingsBundle(
    val hours: List<String>? = null,
    val newQueue: List<String>? = null,
    val separator: List<String>? = null,
    val lastError: Boolean? = null,
    val receivedAt: List<String>? = null,
    val mappedNames: List<String>? = null,
    val from: List<String>? = null,
    val into: List<IdentityRecord>? = null,
    val lastEventSent: Boolean? = null,
) {
    // Keeps the default Object string form.
    override fun toString(): String = super.toString()
}
