/*
 * Converts a DurationMap to JSON by delegating to DataUsageJsonEncoder.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object ResultConverter : (DurationMap) -> JSONObject {
    override fun invoke(durationMap: DurationMap): JSONObject {
        return DataUsageJsonEncoder.toJson(durationMap)
    }
}
