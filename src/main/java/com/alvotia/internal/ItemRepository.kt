package com.alvotia.internal

import org.json.JSONObject

internal class ItemRepository(
    tz: WallpaperInfo
) : DataSource<CountedValue> {

    private val source = PlatformInfoProvider(tz)
    private val codec = JsonConverter(
        ItemJsonWriter,
        ItemJsonParser
    )

    override val store: Serializer<CountedValue> get() {
        return codec
    }

    override val fetcher: Collector<CountedValue> get() {
        return source
    }

    override fun createCollector(): Buffer2<CountedValue> {
        // Returns a fresh InequalityChecker on every call.
        return InequalityChecker()
    }

    override val isEnabled: Boolean get() {
        return true
    }

    private object ItemJsonParser : (JSONObject) -> CountedValue {
        override fun invoke(obj: JSONObject): CountedValue {
            // Absent or JSON-null keys decode to null fields, so partial objects still parse.
            val decryptedFirstValue = if (!obj.isNull(ItemJsonKeys.decryptedFirst)) {
                obj.getString(ItemJsonKeys.decryptedFirst)
            } else null
            val decryptedSecondValue = if (!obj.isNull(ItemJsonKeys.decryptedSecond)) {
                obj.getInt(ItemJsonKeys.decryptedSecond)
            } else null
            return CountedValue(decryptedFirstValue, decryptedSecondValue)
        }
    }

    private object ItemJsonWriter : (CountedValue) -> JSONObject {
        override fun invoke(snap: CountedValue): JSONObject {
            val obj = JSONObject()
            // Null fields are left out, which the parser reads back as null.
            snap.name?.also {
                obj.put(ItemJsonKeys.decryptedFirst, it)
            }
            snap.version?.also {
                // Written with toInt() to match getInt in the parser.
                obj.put(ItemJsonKeys.decryptedSecond, it.toInt())
            }

            return obj
        }
    }
}
