package com.alvotia.internal

import org.json.JSONObject

/**
 * Deserializes a JSON object into a list using a [JsonField] accessor.
 */
internal class JsonListDeserializer<T>(private val receiver: JsonField<T>) :
  (JSONObject?) -> List<T>? {
  override fun invoke(json: JSONObject?): List<T>? {
    // A null object or a missing key gives null, not an empty list.
    val array = json?.optJSONArray(receiver.key) ?: return null
    val result = mutableListOf<T>()
    var i = 0
    val n = array.length()
    while (i < n) {
      // Each element must be a JSON object, or getJSONObject throws.
      result += receiver.fromJson(array.getJSONObject(i))
      i++
    }
    return result
  }
}
