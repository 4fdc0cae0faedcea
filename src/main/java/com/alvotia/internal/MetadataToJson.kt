/*
 * Writes a StringPair5 under the CryptoConstants keys and omits null strings, so MetadataFromJson
 * restores them as null.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object MetadataToJson : ((StringPair5) -> JSONObject) {
    override fun invoke(input: StringPair5): JSONObject = JSONObject().apply {
        if (input.first != null) put(CryptoConstants.firstString, input.first)
        if (input.second != null) put(CryptoConstants.secondString, input.second)
    }
}
