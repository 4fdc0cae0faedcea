/*
 * Supplies ConfigBundle values as an always-enabled DataSource. Its fetcher is a CacheSerializer
 * over the DeviceCollector and the preference-backed ConfigNameLists. Its store is a JsonConverter
 * that writes through ConfigJsonEncoder and reads through the private decoder, so both sides
 * depend on ConfigJsonEncoder's key names. Each createCollector call returns a new
 * InequalityChecker.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class ConfigStore4(
    preferences: JsonConfig,
    deviceCollector: DeviceCollector
) : DataSource<ConfigBundle> {

    private val storage = CacheSerializer(deviceCollector, ConfigNameLists(preferences))

    private val cache: JsonConverter<ConfigBundle> = JsonConverter(
        ConfigEncoder,
        ConfigDecoder
    )

    override val isEnabled: Boolean get() = true

    override val store: Serializer<ConfigBundle> get() = cache

    override val fetcher: Collector<ConfigBundle> get() = storage

    override fun createCollector(): Buffer2<ConfigBundle> = InequalityChecker()

    private object ConfigEncoder : Function1<ConfigBundle, JSONObject> {
        override fun invoke(bundle: ConfigBundle): JSONObject = ConfigJsonEncoder.toJson(bundle)
    }

    /**
     * Unlike the BooleanPairStore decoder, both fields are optional here: a missing or JSON-null
     * key gives null rather than an error, while an empty array or object gives an empty list or
     * map, so null and empty stay distinct.
     */
    private object ConfigDecoder : Function1<JSONObject, ConfigBundle> {
        override fun invoke(json: JSONObject): ConfigBundle {
            val tagsKey = ConfigJsonEncoder.tagsKey
            val tags = if (json.isNull(tagsKey)) {
                null
            } else {
                val tagsArray = json.getJSONArray(tagsKey)
                val list = ArrayList<String>()
                for (index in 0 until tagsArray.length()) {
                    list.add(tagsArray.getString(index))
                }
                list
            }

            val mapKey = ConfigJsonEncoder.mapKey
            val keyValues = if (json.isNull(mapKey)) {
                null
            } else {
                // LinkedHashMap keeps entries in the order the JSON object's key iterator yields
                // them.
                val map = LinkedHashMap<String, String>()
                val mapObject = json.getJSONObject(mapKey)
                val iterator = mapObject.keys()
                while (iterator.hasNext()) {
                    val entryKey = iterator.next() as String
                    map[entryKey] = mapObject.getString(entryKey)
                }
                map
            }

            return ConfigBundle(tags, keyValues)
        }
    }
}
