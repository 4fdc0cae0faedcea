/*
 * Immutable record of session fields, each of which may be null. Its toString is replaced by Any's
 * default form, so it prints the class name and hash rather than the field values.
 */
package com.alvotia.internal

internal data class SessionConfig2(
    val name: String?,
    val names: List<String>?,
    val label: String?,
    val city: TagsRecord?,
    val secondaryName: String?,
    val secondaryNames: List<String>?,
    val priority: Int?,
    val code: String?,
    val description: String?,
    val entries: List<StringTriple>?,
    val enabled: Boolean?,
    val verified: Boolean?
) {
    override fun toString(): String = super.toString()
}
