/*
 * Rebuilds QueryOptions from JSON and decodes each items entry with ModelJsonCodec. Any missing or
 * JSON-null field is left null.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object QueryOptionsFromJson : (JSONObject) -> QueryOptions {
    override fun invoke(input: JSONObject): QueryOptions {
        val items = if (!input.isNull(JsonSerializer2.itemsKey)) {
            val array = input.getJSONArray(JsonSerializer2.itemsKey)
            // Items are built in array order, one per index. A non-object element makes
            // getJSONObject throw JSONException.
            List(array.length()) { index -> ModelJsonCodec.fromJson(array.getJSONObject(index)) }
        } else {
            null
        }
        return QueryOptions(
            items = items,
            limit = if (!input.isNull(JsonSerializer2.countKey)) input.getInt(JsonSerializer2.countKey) else null,
            offset = if (!input.isNull(JsonSerializer2.limitKey)) input.getInt(JsonSerializer2.limitKey) else null,
            enabled = if (!input.isNull(JsonSerializer2.enabledKey)) input.getBoolean(JsonSerializer2.enabledKey) else null,
        )
    }
}
