/*
 * Fits a list of NamedList values into the DataSource contract. NetworkInterfaceInfoProvider
 * fetches the values, and a JsonListSerializer turns each entry into a JSON object and back using
 * Constants.charset(). Collectors come from createCollector.
 */
package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

internal class ErListStore(context: ContextHolder) :
    DataSource<List<NamedList>> {
    override val fetcher = NetworkInterfaceInfoProvider(context)

    override val store: JsonListSerializer<NamedList> = JsonListSerializer(
        { value ->
            JSONObject().apply {
                put(NamedListFields.label, value.label)
                // Null tags leave the key out, so decoding gives null again. An empty list writes
                // an empty array and decodes back to an empty list.
                value.tags?.let { tags ->
                    put(NamedListFields.tags, JSONArray().apply { tags.forEach { put(it) } })
                }
            }
        },
        { json ->
            if (json.isNull(NamedListFields.label)) {
                // This is thrown both when the label key is absent and when it holds JSON null,
                // because isNull is true in both cases.
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            NamedList(
                label = json.getString(NamedListFields.label),
                tags = if (!json.isNull(NamedListFields.tags)) {
                    json.getJSONArray(NamedListFields.tags).let { array ->
                        List(array.length()) { array.getString(it) }
                    }
                } else {
                    null
                }
            )
        },
        Constants.charset()
    )

    /**
     * This is always true, so the source is never reported as disabled.
     */
    override val isEnabled: Boolean get() = true

    /**
     * Each call returns a new InequalityChecker, so collectors share no state.
     */
    override fun createCollector(): Buffer2<List<NamedList>> = InequalityChecker<List<NamedList>>()
}
