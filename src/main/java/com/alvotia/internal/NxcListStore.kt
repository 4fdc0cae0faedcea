package com.alvotia.internal

import org.json.JSONObject

internal class NxcListStore(source: SensorCollector) : DataSource<List<StringPair3>> {
    private val helper = DeviceInfoCollector(source)
    /**
     * Delegates to helper, so both refer to the same instance.
     */
    override val fetcher: Collector<List<StringPair3>> by this::helper
    override val store: Serializer<List<StringPair3>> = JsonListSerializer<StringPair3>(
        { pair ->
            val jSONObject = JSONObject()
            val first = pair.first
            if (first != null) {
                // Null fields are left out of the JSON instead of written as null. Decode uses
                // isNull, which is true for a missing key, so both round-trip as null.
                jSONObject.put(ConfigKeys2.primaryKey, first)
            }
            val second = pair.second
            if (second != null) {
                jSONObject.put(ConfigKeys2.secondaryKey, second)
            }
            jSONObject
        },
        { json ->
            StringPair3(
                if (json.isNull(ConfigKeys2.primaryKey)) null else json.getString(ConfigKeys2.primaryKey),
                if (json.isNull(ConfigKeys2.secondaryKey)) null else json.getString(
                    ConfigKeys2.secondaryKey
                )
            )
        },
        ConfigKeys3.nxcListKey()
    )
    override fun createCollector(): Buffer2<List<StringPair3>> = ListEquality<StringPair3>()

    override val isEnabled: Boolean get() = true
}
