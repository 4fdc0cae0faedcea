/*
 * Builds a LongPair3 from JSON, setting each of the two longs to null when its JsonKeys2 key is
 * absent or JSON null.
 */
package com.alvotia.internal

import org.json.JSONObject

object LongPairParser : (JSONObject) -> LongPair3 {
    override fun invoke(o: JSONObject) = LongPair3(
        if (!o.isNull(JsonKeys2.firstConstant)) o.getLong(JsonKeys2.firstConstant) else null,
        if (!o.isNull(JsonKeys2.secondConstant)) o.getLong(JsonKeys2.secondConstant) else null
    )
}
