/*
 * Decodes a JSON object into a FlagHolder made of an optional flag and an optional SignalBatch.
 * Either top-level key may be missing or null, and that part is then left null. Once a batch
 * object is present, its items array, count, window and enabled fields are all required, and a
 * missing one throws IllegalArgumentException. Key names come from FlagKeys, SignalKeys and
 * ConfigStrings, so the wire format is defined there.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object ResponseDecoder : (JSONObject) -> FlagHolder {
    override fun invoke(jsonObject: JSONObject): FlagHolder {
        var flag: Boolean? = null
        val flagKeys = FlagKeys
        val flagKey = flagKeys.flagKey

        // In org.json, isNull is true both for an absent key and for an explicit JSON null, so
        // either case leaves flag null. A value that is not a boolean makes getBoolean throw
        // JSONException.
        if (!jsonObject.isNull(flagKey)) {
            flag = jsonObject.getBoolean(flagKey)
        }

        var batch: SignalBatch? = null
        val batchKey = flagKeys.batchKey

        if (!jsonObject.isNull(batchKey)) {
            jsonObject.getJSONObject(batchKey).let { batchJson ->
                val items = arrayListOf<IndexCell>()
                val signalKeys = SignalKeys
                val itemsKey = signalKeys.itemsKey
                // The error message does not say which key was missing. The same check guards
                // count, window, enabled and each item's two integers.
                if (batchJson.isNull(itemsKey)) {
                    throw IllegalArgumentException("Non-nullable field missing in JSON.")
                }
                val itemsCJO = batchJson.getJSONArray(itemsKey)

                // Items keep the array's order, and an empty array gives an empty list rather than
                // an error. For example, an element whose two ConfigStrings keys hold 2 and 5
                // becomes IndexCell(2, 5).
                for (index in 0 until itemsCJO.length()) {
                    val itemCJO = itemsCJO.getJSONObject(index)
                    val startKey = ConfigStrings.firstString
                    if (itemCJO.isNull(startKey)) {
                        throw IllegalArgumentException("Non-nullable field missing in JSON.")
                    }
                    val start = itemCJO.getInt(startKey)
                    val endKey = ConfigStrings.secondString
                    if (itemCJO.isNull(endKey)) {
                        throw IllegalArgumentException("Non-nullable field missing in JSON.")
                    }
                    val end = itemCJO.getInt(endKey)

                    items += IndexCell(start, end)
                }

                val countKeys = SignalKeys
                val countKey = countKeys.countKey
                if (batchJson.isNull(countKey)) {
                    throw IllegalArgumentException("Non-nullable field missing in JSON.")
                }
                val count = batchJson.getInt(countKey)
                val windowKeys = SignalKeys
                val windowKey = windowKeys.windowKey
                if (batchJson.isNull(windowKey)) {
                    throw IllegalArgumentException("Non-nullable field missing in JSON.")
                }
                val window = batchJson.getInt(windowKey)
                val enabledKeys = SignalKeys
                val enabledKey = enabledKeys.enabledKey
                if (batchJson.isNull(enabledKey)) {
                    throw IllegalArgumentException("Non-nullable field missing in JSON.")
                }
                val enabled = batchJson.getBoolean(enabledKey)
                // The batch is assigned only after every required field has been read, so a throw
                // part-way through never leaves a partial batch.
                batch = SignalBatch(items, count, window, enabled)
            }
        }

        // If no batch key is present, the result is FlagHolder(flag, null).
        return FlagHolder(flag, batch)
    }
}
