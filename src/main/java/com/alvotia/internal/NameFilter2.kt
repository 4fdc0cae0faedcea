package com.alvotia.internal

internal data class NameFilter2(
    val label: String? = null,
    val includes: List<String>? = null,
    val excludes: List<String>? = null,
    val paths: List<String>? = null,
) {
    /**
     * Uses Any's toString, so field values are left out of the string form.
     */
    override fun toString(): String = super.toString()
}
