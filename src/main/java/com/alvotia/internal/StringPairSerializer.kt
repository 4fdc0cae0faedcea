/*
 * Data source for an optional pair of strings, supplied by a settings-backed collector and stored
 * through a JSON converter. Each half is written only when non-null and read back as null when
 * absent. A pair therefore round-trips unchanged, including one with both halves null, which is
 * stored as an empty object.
 */
package com.alvotia.internal

import org.json.JSONObject

class StringPairSerializer(configStore: NetworkMonitor) : DataSource<StringPair6?> {

    override val fetcher: Collector<StringPair6?> = SettingsProvider2(configStore)

    override val isEnabled: Boolean = true

    override val store: Serializer<StringPair6?> = JsonConverter(StringPairToJson, StringPairFromJson)

    override fun createCollector(): Buffer2<StringPair6?> {
        return InequalityChecker()
    }

    private object StringPairFromJson : Function1<Any, StringPair6> {
        override fun invoke(json: Any): StringPair6 {
            val obj = json as JSONObject
            val firstKey = CryptoConstants2.primaryValue
            // Absent keys and explicit JSON nulls both map to null, so neither field is required.
            val first = if (!obj.isNull(firstKey)) obj.getString(firstKey) else null
            val secondKey = CryptoConstants2.secondaryValue
            val second = if (!obj.isNull(secondKey)) obj.getString(secondKey) else null
            return StringPair6(first, second)
        }
    }

    private object StringPairToJson : Function1<Any?, JSONObject> {
        override fun invoke(
            pair: Any?,
        ): JSONObject {
            val value = pair as StringPair6
            val obj = JSONObject()
            val first = value.first
            if (first != null) {
                obj.put(CryptoConstants2.primaryValue, first)
            }
            val second = value.second
            if (second != null) {
                obj.put(CryptoConstants2.secondaryValue, second)
            }
            return obj
        }
    }
}
