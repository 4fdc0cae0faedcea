package com.alvotia.internal

import org.json.JSONObject

internal class ApiDataSource(
    context: PlayServicesAvailability
) : DataSource<IndexedName> {
    private val api: ResultProducer =
        ResultProducer(context)

    private val codec: JsonConverter<IndexedName> =
        JsonConverter(
            EntryEncoder,
            EntryDecoder
        )

    override val store: Serializer<IndexedName> get() = codec

    override val fetcher: Collector<IndexedName> get() = api

    override fun createCollector(): Buffer2<IndexedName> = InequalityChecker()

    override val isEnabled: Boolean = true

    /**
     * Writes the same two keys that EntryDecoder reads back.
     */
    object EntryEncoder : (IndexedName) -> JSONObject {
        override fun invoke(entry: IndexedName): JSONObject {
            val nameKey = SecretKeys.firstKey
            return JSONObject().apply {
                put(SecretKeys.firstKey, entry.name)
                put(SecretKeys.secondKey, entry.index)
            }
        }
    }

    /**
     * Both fields are required: a missing or JSON-null key throws IllegalArgumentException instead
     * of defaulting.
     */
    object EntryDecoder : (JSONObject) -> IndexedName {
        override fun invoke(json: JSONObject): IndexedName {
            val nameKey = SecretKeys.firstKey
            if (json.isNull(nameKey)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val name = json.getString(nameKey)
            val indexKey = SecretKeys.secondKey
            if (json.isNull(indexKey)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            // org.json getInt also accepts numeric strings, so "3" decodes as 3.
            val index = json.getInt(indexKey)
            return IndexedName(
                index = index,
                name = name
            )
        }
    }
}
