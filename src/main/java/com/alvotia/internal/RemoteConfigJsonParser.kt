package com.alvotia.internal

import org.json.JSONObject

/**
 * Function-typed wrapper over ConfigJsonDecoder.decode; callers must handle a null result.
 */
internal object RemoteConfigJsonParser : (JSONObject) -> RemoteConfig? {

    override fun invoke(json: JSONObject): RemoteConfig? {
        return ConfigJsonDecoder.decode(json)
    }

}
