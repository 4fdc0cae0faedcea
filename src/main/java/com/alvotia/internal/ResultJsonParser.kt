/*
 * Turns a JSONObject into a ProviderPair. The object under the first key is required and decoded
 * by SnapshotJsonCodec, while the object under the second key is optional and decoded by
 * DeviceInfoJson.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object ResultJsonParser : (Any?) -> ProviderPair {
    override fun invoke(p1: Any?): ProviderPair {
        val j = p1 as JSONObject
        // isNull is true for a missing key and for JSON null, so both cases end in an
        // IllegalArgumentException.
        val authJson = j.takeIf { !it.isNull(SealedStrings.alphaValue) }
            ?.run { getJSONObject(SealedStrings.alphaValue) }
            ?: throw IllegalArgumentException("Non-nullable field missing in JSON.")
        val authRecord = SnapshotJsonCodec.fromJson(authJson)

        // If the second key is absent or null, the second record is null instead of raising an
        // error.
        val anchorJson = j.takeIf { !it.isNull(SealedStrings.betaValue) }
            ?.run { getJSONObject(SealedStrings.betaValue) }
        val anchorRecord = anchorJson?.let { DeviceInfoJson.fromJson(it) }

        return ProviderPair(authRecord, anchorRecord)
    }
}
