/*
 * Turns a nullable string map into a JSON string that holds the map as an object under the key
 * given at construction, and turns it back again. serialize and deserialize delegate to the two
 * inner function objects, which read key from the enclosing codec, so both directions use the same
 * key.
 */
package com.alvotia.internal

import org.json.JSONObject

// Stores a string map as a JSON object nested under [key].
class JsonMapCodec(val key: String) : Serializer<Map<String, String>?> {

    val toJsonFunction = MapToJsonFunction()
    val fromJsonFunction = JsonToMapFunction()

    override fun serialize(value: Map<String, String>?): String? = toJsonFunction(value)

    override fun deserialize(serialized: String): Map<String, String>? = fromJsonFunction(serialized)

    inner class MapToJsonFunction : (Map<String, String>?) -> String? {
        override fun invoke(input: Map<String, String>?): String? {
            // A null map gives null, not JSON. For example, the map {a=1} with key m becomes
            // {"m":{"a":"1"}}.
            return input?.let {
                val json = JSONObject()
                json.put(key, JSONObject(it))
                json.toString()
            }
        }
    }

    inner class JsonToMapFunction : (String?) -> Map<String, String>? {
        override fun invoke(input: String?): Map<String, String>? {
            if (input == null) return null

            val json = JSONObject(input)
            // If the key is missing, the result is null, not an empty map.
            if (!json.has(key)) return null

            val mapJson = json.getJSONObject(key)
            val map = LinkedHashMap<String, String>()
            mapJson.keys().forEach { entryKey ->
                map[entryKey] = mapJson.getString(entryKey)
            }
            return map
        }
    }
}
