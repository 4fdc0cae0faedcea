/*
 * Supplies an always-enabled data source of SettingsSnapshot2 values. Its fetcher is a
 * RecentItemsProvider built from the given reader and collector, and its store is a JsonConverter
 * that pairs the two private function objects below. ConfigSerializer turns a snapshot into JSON
 * through PayloadJsonMapper. ConfigJsonParser rebuilds a snapshot from such a JSONObject by
 * reading a list of DeviceProfile2 entries and one Boolean flag. Every field is optional on read:
 * a missing key or an explicit JSON null yields null rather than an error.
 */
package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

class ConfigStore3(reader: JsonConfig, collector: PackageCollector) :
    DataSource<SettingsSnapshot2> {
    /**
     * Keys read by ConfigJsonParser have to match what PayloadJsonMapper.toJson writes, otherwise
     * stored snapshots come back with those fields set to null instead of failing.
     */
    override val store: Serializer<SettingsSnapshot2> =
        JsonConverter(
            ConfigSerializer,
            ConfigJsonParser
        )
    override val isEnabled: Boolean = true
    override val fetcher: Collector<SettingsSnapshot2> =
        RecentItemsProvider(reader, collector)

    /**
     * A new InequalityChecker is built on each call, so separate callers never share one buffer
     * instance through this method.
     */
    override fun createCollector(): Buffer2<SettingsSnapshot2> =
        InequalityChecker()

    /**
     * Takes Any? to fit the converter's function type; a null or any value that is not a
     * SettingsSnapshot2 makes the cast throw before PayloadJsonMapper is reached.
     */
    private object ConfigSerializer : (Any?) -> Any? {
        override fun invoke(value: Any?): Any? {
            return PayloadJsonMapper.toJson(value as SettingsSnapshot2)
        }
    }

    /**
     * org.json's isNull is true both for an absent key and for JSONObject.NULL, so each field
     * falls back to null in either case, while a present value that cannot be converted makes the
     * typed getter throw JSONException and aborts the whole parse.
     */
    private object ConfigJsonParser : (JSONObject) -> SettingsSnapshot2 {
        override fun invoke(json: JSONObject): SettingsSnapshot2 {
            val listKey = PayloadJsonMapper.payloadKey
            return SettingsSnapshot2(
                if (!json.isNull(listKey)) {
                    ArrayList<DeviceProfile2>().apply {
                        val jsonArray: JSONArray = json.getJSONArray(listKey)
                        var i = 0
                        val length = jsonArray.length()
                        // Every array element must be a JSON object, otherwise getJSONObject
                        // throws and no snapshot is produced.
                        while (i < length) {
                            val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                            // DeviceProfile2 arguments are positional, so these reads must follow
                            // its constructor's parameter order; swapping two keys of the same
                            // type would still compile but put values into the wrong fields.
                            add(
                                DeviceProfile2(
                                    if (!jsonObject.isNull(JsonKeys.sdkVersion)) jsonObject.getInt(
                                        JsonKeys.sdkVersion
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.deviceName)) jsonObject.getString(
                                        JsonKeys.deviceName
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.rooted)) jsonObject.getBoolean(
                                        JsonKeys.rooted
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.debuggable)) jsonObject.getBoolean(
                                        JsonKeys.debuggable
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.emulator)) jsonObject.getBoolean(
                                        JsonKeys.emulator
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.vpnActive)) jsonObject.getBoolean(
                                        JsonKeys.vpnActive
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.locationMocked)) jsonObject.getBoolean(
                                        JsonKeys.locationMocked
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.tampered)) jsonObject.getBoolean(
                                        JsonKeys.tampered
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.trusted)) jsonObject.getBoolean(
                                        JsonKeys.trusted
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.adbEnabled)) jsonObject.getBoolean(
                                        JsonKeys.adbEnabled
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.developerMode)) jsonObject.getBoolean(
                                        JsonKeys.developerMode
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.tags)) {
                                        // Tags go into a LinkedHashSet, so duplicates collapse
                                        // while first-seen order is kept: ["a","b","a"] becomes
                                        // {a, b}.
                                        LinkedHashSet<String>().apply {
                                            val jSONArray: JSONArray =
                                                jsonObject.getJSONArray(JsonKeys.tags)
                                            var j = 0
                                            val length2 = jSONArray.length()
                                            while (j < length2) {
                                                add(jSONArray.getString(j))
                                                j++
                                            }
                                        }
                                    } else null,
                                    if (!jsonObject.isNull(JsonKeys.batteryLevel)) jsonObject.getInt(
                                        JsonKeys.batteryLevel
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.networkType)) jsonObject.getString(
                                        JsonKeys.networkType
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.carrier)) jsonObject.getString(
                                        JsonKeys.carrier
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.screenWidth)) jsonObject.getInt(
                                        JsonKeys.screenWidth
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.screenHeight)) jsonObject.getInt(
                                        JsonKeys.screenHeight
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.ramMb)) jsonObject.getInt(
                                        JsonKeys.ramMb
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.uptime)) jsonObject.getLong(
                                        JsonKeys.uptime
                                    ) else null,
                                    if (!jsonObject.isNull(JsonKeys.buildId)) jsonObject.getString(
                                        JsonKeys.buildId
                                    ) else null
                                )
                            )
                            i++
                        }
                    }
                } else null,
                PayloadJsonMapper.flagKey.let { key ->
                    if (!json.isNull(key)) {
                        json.getBoolean(key)
                    } else {
                        null
                    }
                }
            )
        }
    }
}
