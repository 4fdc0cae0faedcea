package com.alvotia.internal

data class RequestInfo(
    val statusCode: Int? = null,
    val title: String? = null,
    val version: String? = null,
    val checksum: String? = null
) {
    /**
     * Any.toString is used, so the title, version and checksum never appear.
     */
    override fun toString(): String = super.toString()
}
