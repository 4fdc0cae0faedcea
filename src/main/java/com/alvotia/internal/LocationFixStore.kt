/*
 * Data source for location fix records, collected through the battery-reader-backed collector and
 * stored through a JSON converter. Reading back requires all eight core fields but tolerates a
 * missing label or extra count. A stored object lacking any core field therefore fails to convert
 * with an exception.
 */
package com.alvotia.internal

import org.json.JSONObject

class LocationFixStore(batteryReader: BatteryInfoReader) : DataSource<LocationFixInfo?> {

    override val fetcher: Collector<LocationFixInfo?> = SecretProvider(batteryReader)

    override val isEnabled: Boolean = true

    override val store: Converter = JsonConverter(ConfigToJson, ConfigFromJson)

    override fun createCollector(): Buffer2<LocationFixInfo?> {
        return InequalityChecker()
    }

    private object ConfigFromJson : Function1<Any, LocationFixInfo> {
        override fun invoke(json: Any): LocationFixInfo {
            val obj = json as JSONObject
            // requirePresent returns the key itself, so each getter runs only after its field is
            // confirmed present and non-null.
            val primaryFlag = obj.getBoolean(requirePresent(obj, EventJsonSerializer.primaryFlagKey))
            val secondaryFlag = obj.getBoolean(requirePresent(obj, EventJsonSerializer.secondaryFlagKey))
            val firstCount = obj.getInt(requirePresent(obj, EventJsonSerializer.firstCountKey))
            val secondCount = obj.getInt(requirePresent(obj, EventJsonSerializer.secondCountKey))
            val thirdCount = obj.getInt(requirePresent(obj, EventJsonSerializer.thirdCountKey))
            val fourthCount = obj.getInt(requirePresent(obj, EventJsonSerializer.fourthCountKey))
            val ratio = obj.getDouble(requirePresent(obj, EventJsonSerializer.ratioKey))
            val level = obj.getInt(requirePresent(obj, EventJsonSerializer.levelKey))
            // The last two fields are optional and become null when absent
            val labelKey = EventJsonSerializer.labelKey
            val label = if (!obj.isNull(labelKey)) obj.getString(labelKey) else null
            val extraCountKey = EventJsonSerializer.extraCountKey
            val extraCount = if (!obj.isNull(extraCountKey)) obj.getInt(extraCountKey) else null
            return LocationFixInfo(
                primaryFlag,
                secondaryFlag,
                firstCount,
                secondCount,
                thirdCount,
                fourthCount,
                ratio,
                level,
                label,
                extraCount,
            )
        }

        /**
         * JSONObject.isNull is true both for a missing key and for an explicit JSON null, so
         * either case throws here.
         */
        private fun requirePresent(obj: JSONObject, key: String): String {
            if (obj.isNull(key)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            return key
        }
    }

    private object ConfigToJson : Function1<Any?, Any?> {
        override fun invoke(event: Any?): Any? {
            // The cast throws ClassCastException for anything that is not a LocationFixInfo,
            // including null.
            return EventJsonSerializer.toJson(event as LocationFixInfo)
        }
    }
}
