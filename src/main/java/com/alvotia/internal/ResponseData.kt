package com.alvotia.internal

import org.json.JSONObject

/**
 * Parsed response from the remote service.
 */
internal data class ResponseData(
    val request: JSONObject?,
    val leftOffset: Long?,
    val bottom: Long?
) {
    // Keeps the default Object string form.
    override fun toString(): String = super.toString()
}
