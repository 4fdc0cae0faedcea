/*
 * Sets up the data source for ConfigPayload. ConfigPayloadSource fetches the payload and a new
 * InequalityChecker serves as its collector. A JsonConverter persists the payload with the
 * serializer and deserializer defined below. Serializing is left to ConfigPayloadJson.toJson.
 * Deserializing reads the same keys back, and any field that is absent or JSON-null becomes a null
 * property.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class ConfigPayloadStore(
    json: JsonConfig,
    file: FileStore,
    keys: ConfigKeys6,
) : DataSource<ConfigPayload> {
    override val fetcher = ConfigPayloadSource(json, file, PropertiesReader(), keys)
    /**
     * Each call builds a fresh checker, so no comparison state is shared between collections.
     */
    override fun createCollector() = InequalityChecker<ConfigPayload>()
    override val store = JsonConverter<ConfigPayload>(
        ConfigPayloadSerializer,
        ConfigPayloadDeserializer,
    )
    override val isEnabled = true

    object ConfigPayloadSerializer : (ConfigPayload) -> JSONObject {
        override operator fun invoke(payload: ConfigPayload): JSONObject = ConfigPayloadJson.toJson(payload)
    }

    object ConfigPayloadDeserializer : (JSONObject) -> ConfigPayload {
        override operator fun invoke(json: JSONObject): ConfigPayload {
            val obj = json
            val namesKey = ConfigPayloadJson.NAMES
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // gives names = null, while an empty array gives an empty list.
            val names = if (!obj.isNull(namesKey)) ArrayList<String>().apply {
                val jsonArray = obj.getJSONArray(namesKey)
                for (i in 0 until jsonArray.length()) {
                    add(jsonArray.getString(i))
                }
            } else {
                null
            }
            return ConfigPayload(
                names = names,
                label = if (!obj.isNull(ConfigPayloadJson.LABEL)) obj.getString(ConfigPayloadJson.LABEL) else null,
                description = if (!obj.isNull(ConfigPayloadJson.DESCRIPTION)) obj.getString(ConfigPayloadJson.DESCRIPTION) else null,
                attributes = if (!obj.isNull(ConfigPayloadJson.ATTRIBUTES)) linkedMapOf<String, String>().apply {
                    val jsonObject = obj.getJSONObject(ConfigPayloadJson.ATTRIBUTES)
                    // The LinkedHashMap keeps entries in the order the JSONObject iterator returns
                    // them.
                    val keys = jsonObject.keys()
                    for (key in keys) {
                        put(key, jsonObject.getString(key))
                    }
                } else {
                    null
                }
            )
        }
    }
}
