/*
 * Reads a Range2 from JSON and takes each bound as a Long. A bound that is absent or JSON null
 * becomes null instead of throwing.
 */
package com.alvotia.internal

import org.json.JSONObject

object LongRangeParser : (JSONObject) -> Range2 {
    override fun invoke(json: JSONObject): Range2 {
        val minimum = if (json.isNull(JsonKeys2.firstConstant)) {
            null
        } else {
            json.getLong(JsonKeys2.firstConstant)
        }
        val maximum = if (json.isNull(JsonKeys2.secondConstant)) {
            null
        } else {
            json.getLong(JsonKeys2.secondConstant)
        }
        return Range2(minimum, maximum)
    }
}
