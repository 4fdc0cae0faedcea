/*
 * Assembles the data source for a LongPair. A PermissionsCollector built from the manager and info
 * is exposed as the fetcher, and a JsonConverter stores the pair through the writer and parser
 * declared here. Each createCollector call supplies a new InequalityChecker, and the source is
 * always enabled.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class TimeRangeSource(
    manager: DeviceCollector,
    info: PermissionChecker
) : DataSource<LongPair> {
    override val fetcher: PermissionsCollector = PermissionsCollector(manager, info)
    override val store: JsonConverter<LongPair> =
        JsonConverter(TimeRangeJsonWriter, TimeRangeJsonParser)

    override fun createCollector(): InequalityChecker<LongPair> = InequalityChecker()

    override val isEnabled: Boolean = true

    object TimeRangeJsonWriter : (LongPair) -> JSONObject {
        override fun invoke(model: LongPair): JSONObject {
            return JSONObject().apply {
                // first and second are written under the two CipherConstants5 keys, which the
                // parser reads back in the same order.
                put(CipherConstants5.decryptedValue, model.first)
                put(CipherConstants5.decryptedSecret, model.second)
            }
        }
    }

    /**
     * Unlike the parsers in the other sources, both keys here are required: an absent or JSON-null
     * key throws IllegalArgumentException. getLong truncates doubles, parses numeric strings, and
     * throws on other values.
     */
    object TimeRangeJsonParser : (JSONObject) -> LongPair {
        override fun invoke(json: JSONObject): LongPair {
            return LongPair(
                if (json.isNull(CipherConstants5.decryptedValue)) throw IllegalArgumentException(
                    "Non-nullable field missing in JSON."
                ) else json.getLong(CipherConstants5.decryptedValue),
                if (json.isNull(CipherConstants5.decryptedSecret)) throw IllegalArgumentException(
                    "Non-nullable field missing in JSON."
                ) else json.getLong(CipherConstants5.decryptedSecret),
            )
        }
    }
}
