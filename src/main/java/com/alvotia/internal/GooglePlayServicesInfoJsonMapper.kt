package com.alvotia.internal

import org.json.JSONObject

internal object GooglePlayServicesInfoJsonMapper : (GooglePlayServicesInfo) -> JSONObject {

    override fun invoke(info: GooglePlayServicesInfo): JSONObject {
        return JSONObject().apply {
            val version = info.googlePlayServicesVersion
            // A null version omits the key rather than writing a JSON null, so the result can be
            // an empty object.
            if (version != null) {
                put(DecodedConstants.decodedValue, version)
            }
        }
    }

}
