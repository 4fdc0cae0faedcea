/*
 * Assembles the data source for DeviceSignalSnapshot. A ReportWriter built from the given
 * ClassFieldLookup is exposed as the fetcher, and a JsonConverter persists snapshots through the
 * writer and parser objects declared here. The writer delegates to DeviceJsonKeys.toJson, and the
 * parser reads the same keys back. Each createCollector call supplies a fresh InequalityChecker,
 * and the source is always enabled.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class DeviceSignalSource(
    utility: ClassFieldLookup
) : DataSource<DeviceSignalSnapshot> {
    override val fetcher: ReportWriter = ReportWriter(utility)
    override val store: JsonConverter<DeviceSignalSnapshot> =
        JsonConverter(DeviceSignalJsonWriter, DeviceSignalJsonParser)

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    override fun createCollector(): InequalityChecker<DeviceSignalSnapshot> = InequalityChecker()

    override val isEnabled: Boolean = true

    object DeviceSignalJsonWriter : (DeviceSignalSnapshot) -> JSONObject {
        override fun invoke(model: DeviceSignalSnapshot): JSONObject {
            return DeviceJsonKeys.toJson(model)
        }
    }

    /**
     * Each field follows the same rule: an absent key or JSON null becomes null. With Android's
     * org.json, getString returns the string form of a non-string value, so a number such as 33
     * under osVersion yields "33" instead of an error. An empty object parses to a snapshot with
     * every field null.
     */
    object DeviceSignalJsonParser : (JSONObject) -> DeviceSignalSnapshot {
        override fun invoke(json: JSONObject): DeviceSignalSnapshot {
            return DeviceSignalSnapshot(
                deviceId = if (json.isNull(DeviceJsonKeys.deviceId)) null else json.getString(DeviceJsonKeys.deviceId),
                sessionId = if (json.isNull(DeviceJsonKeys.sessionId)) null else json.getString(DeviceJsonKeys.sessionId),
                installId = if (json.isNull(DeviceJsonKeys.installId)) null else json.getString(DeviceJsonKeys.installId),
                advertisingId = if (json.isNull(DeviceJsonKeys.advertisingId)) null else json.getString(DeviceJsonKeys.advertisingId),
                buildFingerprint = if (json.isNull(DeviceJsonKeys.buildFingerprint)) null else json.getString(DeviceJsonKeys.buildFingerprint),
                osVersion = if (json.isNull(DeviceJsonKeys.osVersion)) null else json.getString(DeviceJsonKeys.osVersion),
                locale = if (json.isNull(DeviceJsonKeys.locale)) null else json.getString(DeviceJsonKeys.locale),
                timezone = if (json.isNull(DeviceJsonKeys.timezone)) null else json.getString(DeviceJsonKeys.timezone),
                networkType = if (json.isNull(DeviceJsonKeys.networkType)) null else json.getString(
                    DeviceJsonKeys.networkType
                ),
                carrierName = if (json.isNull(DeviceJsonKeys.carrierName)) null else json.getString(
                    DeviceJsonKeys.carrierName
                ),
                appVersion = if (json.isNull(DeviceJsonKeys.appVersion)) null else json.getString(DeviceJsonKeys.appVersion),
            )
        }
    }
}
