package com.alvotia.internal

import org.json.JSONObject

internal object LongListParser : (JSONObject) -> IdBatch {
    override fun invoke(jSONObject: JSONObject): IdBatch {
        val key = DecryptedConstants.value
        // A missing or null key gives a null list; an empty array gives an empty list.
        val arrayList: ArrayList<Long>? = if (jSONObject.isNull(key)) {
            null
        } else {
            ArrayList<Long>().apply {
                val jSONArray = jSONObject.getJSONArray(key)
                val length = jSONArray.length()
                for (i in 0 until length) {
                    // getLong throws on a non-numeric element, which aborts the whole parse.
                    this.add(jSONArray.getLong(i))
                }
            }
        }
        return IdBatch(arrayList)
    }
}
