/*
 * Rebuilds a DurationMap from the nested object under DataUsageJsonEncoder.countKey, copying each
 * key's long value.
 */
package com.alvotia.internal

import org.json.JSONObject

/**
 * A missing or JSON-null entry throws IllegalArgumentException instead of giving an empty map.
 */
internal val JsonLongMapParser = { it: JSONObject -> DurationMap(it.let { json -> if(json.isNull(DataUsageJsonEncoder.countKey)) { throw IllegalArgumentException("Non-nullable field missing in JSON.")
} else {
json.getJSONObject(DataUsageJsonEncoder.countKey)
}
}.let {
val acc = mutableMapOf<String,  Long>()
val jo = it
val keys = jo.keys()
while(keys.hasNext()) {
val key = keys.next()
acc[key]  = jo.getLong(key)
}
acc
}) }
