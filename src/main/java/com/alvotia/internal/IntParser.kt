/*
 * Reads one optional integer from JSON into GooglePlayServicesInfo. A missing key or a JSON null
 * gives null, and a non-numeric value makes getInt throw JSONException.
 */
package com.alvotia.internal

import org.json.JSONObject

private object IntParser : (JSONObject) -> GooglePlayServicesInfo {
    override fun invoke(json: JSONObject): GooglePlayServicesInfo {
        return GooglePlayServicesInfo(
            if (json.isNull(DecodedConstants.decodedValue)) {
                null
            } else {
                json.getInt(
                    DecodedConstants.decodedValue
                )
            }
        )
    }
}
