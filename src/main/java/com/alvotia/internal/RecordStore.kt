package com.alvotia.internal

import org.json.JSONObject

internal class RecordStore(options: SdkOptions) : DataSource<TimedEntry> {

    override val fetcher: Collector<TimedEntry> = ProfileCollector(options)
    override val store: Serializer<TimedEntry> = JsonConverter(
        { entry ->
            JSONObject().apply {
                // A null name is left out of the JSON. The deserializer reads a missing key as
                // null too.
                if (entry.name != null) {
                    put(ConfigKeys10.primaryKey, entry.name)
                }
                put(ConfigKeys10.secondaryKey, entry.type)
                put(ConfigKeys10.tertiaryKey, entry.level)
                put(ConfigKeys10.quaternaryKey, entry.timestampMs)
            }
        },
        { source ->
            val name = if (!source.isNull(ConfigKeys10.primaryKey)) source.getString(ConfigKeys10.primaryKey) else null
            if (source.isNull(ConfigKeys10.secondaryKey)) {
                // The org.json isNull check is true for both missing and JSON-null keys. Either
                // one makes type, level and timestamp fail.
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val type = source.getString(ConfigKeys10.secondaryKey)
            if (source.isNull(ConfigKeys10.tertiaryKey)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val level = source.getInt(ConfigKeys10.tertiaryKey)
            if (source.isNull(ConfigKeys10.quaternaryKey)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val timestampMs = source.getLong(ConfigKeys10.quaternaryKey)
            TimedEntry(
                name = name,
                type = type,
                level = level,
                timestampMs = timestampMs
            )
        }
    )
    /**
     * Each read creates a new InequalityChecker.
     */
    override fun createCollector(): Buffer2<TimedEntry> =
        InequalityChecker()
    /**
     * This source is always enabled, with no option that turns it off.
     */
    override val isEnabled: Boolean
        get() = true
}
