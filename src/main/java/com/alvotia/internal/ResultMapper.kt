/*
 * Adapts ConfigJsonDecoder.decode into a function from ScanRecord to JSONObject.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object ResultMapper : (ScanRecord) -> JSONObject? {
    override fun invoke(it: ScanRecord): JSONObject {
        return ConfigJsonDecoder.decode(it)
    }
}
