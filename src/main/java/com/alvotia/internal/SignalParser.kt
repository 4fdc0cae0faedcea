package com.alvotia.internal

import org.json.JSONObject

internal object SignalParser : kotlin.Function1<org.json.JSONObject, com.alvotia.internal.SignalRecord> {

    /**
     * timestamp and count are required, and a missing or JSON-null value throws
     * IllegalArgumentException. An absent items key yields null, not an empty list.
     */
    override fun invoke(batch: JSONObject): SignalRecord {
        val timestampKey = KeyStrings.timestamp
        if (batch.isNull(timestampKey)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val timestamp = batch.getLong(timestampKey)
        val countKey = KeyStrings.count
        if (batch.isNull(countKey)) {
            throw IllegalArgumentException("Non-nullable field missing in JSON.")
        }
        val count = batch.getInt(countKey)
        val itemsKey = KeyStrings.items
        val items: ArrayList<String>?
        if (!batch.isNull(itemsKey)) {
            items = ArrayList()
            val jsonArray = batch.getJSONArray(itemsKey)
            val length = jsonArray.length()
            var index = 0
            // appendAndAdvance returns the next index, and the loop ends once that index reaches
            // length.
            while (index < length) {
                index = JsonArrayReader.appendAndAdvance(jsonArray, index, items, index, 1)
            }
        } else {
            items = null
        }
        return SignalRecord(timestamp, count, items)
    }
}
