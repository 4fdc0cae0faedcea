package com.alvotia.internal

internal data class TaggedRequestRecord(
    val method: String? = null,
    val url: String? = null,
    val headers: Map<String, String>? = null,
    val body: String? = null,
) {
    /**
     * Any.toString is used, so the headers and body never appear in the string form.
     */
    override fun toString(): String = super.toString()
}
