/*
 * Serializes a ProviderPair to JSON: first always goes under alphaValue, while second goes under
 * betaValue only when it is non-null, so that key is omitted rather than written as null.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object RequestJsonSerializer : (ProviderPair) -> JSONObject {
    override fun invoke(requestPair: ProviderPair): JSONObject {
        return JSONObject().apply {
            put(
                RequestJsonKeys.alphaValue,
                SnapshotJsonCodec.toJson(requestPair.first)
            )
            requestPair.second?.let {
                put(
                    RequestJsonKeys.betaValue,
                    DeviceInfoJson.toJson(it)
                )
            }
        }
    }
}
