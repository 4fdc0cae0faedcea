/*
 * Converts a list of longs to and from a JSON object string that holds the list as an array under
 * the given key.
 */
package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

internal class JsonLongListCodec(
    private val key: String,
) : Serializer<Any> {

    /**
     * For example, listOf(1, 2) with key k gives {"k":[1,2]}, and a null list gives null.
     */
    private val serializer: (List<Long>?) -> String? = { list ->
        list?.let {
            val json = JSONArray(list)
            val jsonObject = JSONObject()
            jsonObject.put(key, json)
            jsonObject.toString()
        }
    }

    /**
     * A valid JSON string that lacks the key gives null, and a string that is not valid JSON makes
     * the JSONObject constructor throw.
     */
    private val deserializer: (String?) -> List<Long>? = { str ->
        (str?.let { JSONObject(it) })?.let { json ->
            if (json.has(key)) {
                val jsonArray = json.getJSONArray(key)
                val list = mutableListOf<Long>()
                val size = jsonArray.length()
                for (i in 0 until size) {
                    list.add(jsonArray.getLong(i))
                }
                list
            } else null
        }
    }

    override fun serialize(value: Any): String? = serializer(value as List<Long>?)
    override fun deserialize(value: String): Any? = deserializer(value)
}
