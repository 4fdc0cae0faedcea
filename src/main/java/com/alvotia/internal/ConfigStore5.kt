/*
 * Describes how AppInfoRecord values are stored and produced. A JsonConverter writes records
 * through ReportJsonSerializer and reads them back key by key. createCollector supplies an
 * InequalityChecker. fetcher hands out a single ConfigSnapshotTask created when this object is
 * built.
 */
package com.alvotia.internal

internal class ConfigStore5 : DataSource<AppInfoRecord> {

    /**
     * The decoding lambda reads each key only when it is present and not JSON null. Missing
     * optional keys therefore become null instead of raising a JSONException.
     */
    override val store: Serializer<AppInfoRecord> = JsonConverter<AppInfoRecord>(
        { ReportJsonSerializer.toJson(it) },
        {
            // Only permissions and timestamp are required. If either key is absent or null,
            // decoding throws IllegalArgumentException and no record is produced. sdkVersion is
            // read with getInt, timestamp with getLong and the other scalar fields with getString.
            AppInfoRecord(
                deviceId = if (!it.isNull(ReportJsonSerializer.keyFirst)) it.getString(ReportJsonSerializer.keyFirst) else null,
                model = if (!it.isNull(ReportJsonSerializer.keySecond)) it.getString(ReportJsonSerializer.keySecond) else null,
                brand = if (!it.isNull(ReportJsonSerializer.keyThird)) it.getString(ReportJsonSerializer.keyThird) else null,
                osVersion = if (!it.isNull(ReportJsonSerializer.keyFourth)) it.getString(ReportJsonSerializer.keyFourth) else null,
                locale = if (!it.isNull(ReportJsonSerializer.keyFifth)) it.getString(ReportJsonSerializer.keyFifth) else null,
                timezone = if (!it.isNull(ReportJsonSerializer.keySixth)) it.getString(ReportJsonSerializer.keySixth) else null,
                carrier = if (!it.isNull(ReportJsonSerializer.keySeventh)) it.getString(ReportJsonSerializer.keySeventh) else null,
                networkType = if (!it.isNull(ReportJsonSerializer.keyEighth)) it.getString(ReportJsonSerializer.keyEighth) else null,
                sdkVersion = if (!it.isNull(ReportJsonSerializer.keyNinth)) it.getInt(ReportJsonSerializer.keyNinth) else null,
                appVersion = if (!it.isNull(ReportJsonSerializer.keyTenth)) it.getString(ReportJsonSerializer.keyTenth) else null,
                buildId = if (!it.isNull(ReportJsonSerializer.keyEleventh)) it.getString(ReportJsonSerializer.keyEleventh) else null,
                screenSize = if (!it.isNull(ReportJsonSerializer.keyTwelfth)) it.getString(ReportJsonSerializer.keyTwelfth) else null,
                installer = if (!it.isNull(ReportJsonSerializer.keyThirteenth)) it.getString(ReportJsonSerializer.keyThirteenth) else null,
                manufacturer = if (!it.isNull(ReportJsonSerializer.keyFourteenth)) it.getString(ReportJsonSerializer.keyFourteenth) else null,
                permissions = if (!it.isNull(ReportJsonSerializer.keyFifteenth)) it.getJSONArray(ReportJsonSerializer.keyFifteenth).let {
                    // Copies the JSON array in index order. An empty array gives an empty list,
                    // not null.
                    val temp = mutableListOf<String>()
                    for (i in 0 until it.length()) {
                        temp.add(it.getString(i))
                    }
                    temp
                } else throw IllegalArgumentException("Non-nullable field missing in JSON."),
                features = if (!it.isNull(ReportJsonSerializer.keySixteenth)) it.getJSONArray(ReportJsonSerializer.keySixteenth)?.let {
                    // Does the same copy as for permissions, but here a missing or null key gives
                    // a null list instead of an exception.
                    val temp = mutableListOf<String>()
                    for (i in 0 until it.length()) {
                        temp.add(it.getString(i))
                    }
                    temp
                } else null,
                packageList = if (!it.isNull(ReportJsonSerializer.keySeventeenth)) it.getJSONArray(ReportJsonSerializer.keySeventeenth)?.let {
                    val temp = mutableListOf<String>()
                    for (i in 0 until it.length()) {
                        temp.add(it.getString(i))
                    }
                    temp
                } else null,
                token = if (!it.isNull(ReportJsonSerializer.keyEighteenth)) it.getString(ReportJsonSerializer.keyEighteenth) else null,
                timestamp = if (!it.isNull(ReportJsonSerializer.keyNineteenth)) it.getLong(ReportJsonSerializer.keyNineteenth) else throw IllegalArgumentException("Non-nullable field missing in JSON."),
                sessionId = if (!it.isNull(ReportJsonSerializer.keyTwentieth)) it.getString(ReportJsonSerializer.keyTwentieth) else null,
                extra = if (!it.isNull(ReportJsonSerializer.keyTwentyFirst)) it.getString(ReportJsonSerializer.keyTwentyFirst) else null
            )
        }
    )

    /**
     * Each call returns a new InequalityChecker, so no instance is shared between callers.
     */
    override fun createCollector(): Buffer2<AppInfoRecord> {
        return InequalityChecker()
    }

    /**
     * This is a getter, not a stored value. It reads cacheRequest, which is declared below, only
     * after construction has set it.
     */
    override val fetcher: Collector<AppInfoRecord> get() = cacheRequest

    /**
     * Fixed to true, so this source is always reported as enabled.
     */
    override val isEnabled: Boolean get() = true


    /**
     * Set during construction, so fetcher returns this same task instance on every call.
     */
    private val cacheRequest: Collector<AppInfoRecord> = ConfigSnapshotTask()
}
