/*
 * Parses a JSON object whose count-key entry is a nested object into a DurationMap of string keys
 * to long values.
 */
package com.alvotia.internal

import org.json.JSONObject

object LongMapParser : (Any?) -> DurationMap {
  override fun invoke(input: Any?): DurationMap {
    val json = input as JSONObject
    val key = DataUsageJsonEncoder.countKey
    // isNull is true for an absent key and for a JSON null, so both are rejected.
    if (json.isNull(key)) {
      throw IllegalArgumentException("Non-nullable field missing in JSON.")
    }

    val map = mutableMapOf<String, Long>()
    val inner = json.getJSONObject(key)
    inner.keys().forEach { innerKey -> map[innerKey] = inner.getLong(innerKey) }

    return DurationMap(map)
  }
}
