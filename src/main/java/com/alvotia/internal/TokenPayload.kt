/*
 * Bundles a JSON payload with its Tier, an attempt count and an optional status code.
 */
package com.alvotia.internal

import org.json.JSONObject

data class TokenPayload(
    val payload: JSONObject,
    val metadata: Tier,
    val attempt: Int,
    val statusCode: Int?
) {
    override fun toString(): String = super.toString()
}
