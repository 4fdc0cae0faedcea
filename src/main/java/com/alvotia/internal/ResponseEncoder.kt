/*
 * Turns a FlagHolder back into JSON by delegating to FlagKeys.toJson; it is the encoding half that
 * pairs with ResponseDecoder.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object ResponseEncoder : (FlagHolder) -> JSONObject {
    override fun invoke(flagHolder: FlagHolder): JSONObject {
        val keys = FlagKeys
        return keys.toJson(flagHolder)
    }
}
