package com.alvotia.internal

import org.json.JSONObject

/**
 * Writes the json payload with its start and end times. A null json removes that key rather than
 * writing JSON null.
 */
internal object LocationSerializer : kotlin.Function1<com.alvotia.internal.TimedJson, org.json.JSONObject> {

    override fun invoke(timed: TimedJson): JSONObject =
        JSONObject().apply {
            put(LocationJsonKeys.json, timed.json)
            put(LocationJsonKeys.startTime, timed.startTime)
            put(LocationJsonKeys.endTime, timed.endTime)
        }
}
