package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

internal class StorageWriter(
    private val entry: EntryCodec,
) : (Any?) -> JSONObject {
    override fun invoke(input: Any?): JSONObject {
        // A null input yields an empty JSONObject. Otherwise every element is encoded into one
        // array under the codec's key.
        val iterable = input as List<CacheKey>?

        return iterable?.let { list ->
            entry.codec.run {
                JSONObject()
                    .put(
                        key,
                        JSONArray()
                            .also { array ->
                                list.forEach { element ->
                                    array.put(toJson(element))
                                }
                            },
                    )
            }
        } ?: JSONObject()
    }
}
