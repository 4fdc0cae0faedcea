package com.alvotia.internal

import org.json.JSONObject

internal object JsonPayloadMapper : (JSONObject) -> StringListHolder {
    /**
     * A key that is missing or holds JSON null gives a null field instead of throwing; an empty
     * array gives an empty list.
     */
    override fun invoke(json: JSONObject): StringListHolder {
        return StringListHolder(
            versionTag = if (!json.isNull(CryptoKeys.decryptedKeyB))
                json.getString(CryptoKeys.decryptedKeyB) else null,
            entries = if (!json.isNull(CryptoKeys.decryptedKeyA))
                ArrayList<String>().also { list ->
                    val arr = json.getJSONArray(CryptoKeys.decryptedKeyA)
                    // Elements are added in array order.
                    for (i in 0 until arr.length()) list.add(arr.getString(i))
                } else null,
        )
    }
}
