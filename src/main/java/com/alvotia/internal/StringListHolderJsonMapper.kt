/*
 * Builds a JSONObject from a StringListHolder, writing the entries as an array and the version tag
 * under keys from CryptoKeys, and leaving out any null field.
 */
package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

internal object StringListHolderJsonMapper : (StringListHolder) -> JSONObject {

    override fun invoke(holder: StringListHolder): JSONObject {
        return JSONObject().apply {
            holder.entries?.let { elements ->
                put(CryptoKeys.decryptedKeyA, JSONArray().apply { elements.forEach { put(it) } })
            }
            holder.versionTag?.let { put(CryptoKeys.decryptedKeyB, it) }
        }
    }
}
