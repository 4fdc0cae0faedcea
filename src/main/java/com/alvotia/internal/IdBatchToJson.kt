/*
 * Serializes an IdBatch's ids as a JSONArray under DecryptedConstants.value. A null list gives an
 * empty object, while an empty list gives an empty array.
 */
package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

internal object IdBatchToJson : (IdBatch) -> JSONObject {
    override fun invoke(input: IdBatch): JSONObject = JSONObject().apply {
        val ids = input.ids
        if (ids != null) {
            val arr = JSONArray()
            for (id in ids) arr.put(id)
            put(DecryptedConstants.value, arr)
        }
    }
}
