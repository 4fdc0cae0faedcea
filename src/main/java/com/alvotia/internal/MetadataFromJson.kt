/*
 * Rebuilds a StringPair5 from JSON. Each string is null when its CryptoConstants key is missing or
 * JSON null.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object MetadataFromJson : ((JSONObject) -> StringPair5) {
    override fun invoke(input: JSONObject): StringPair5 = StringPair5(
        first = if (!input.isNull(CryptoConstants.firstString)) input.getString(CryptoConstants.firstString) else null,
        second = if (!input.isNull(CryptoConstants.secondString)) input.getString(CryptoConstants.secondString) else null,
    )
}
