/*
 * Supplies CrashReport records to the generic DataSource machinery: fetcher gathers the data from
 * the context, telephony and device-info sources, store converts reports to and from JSON, and
 * createCollector hands out an empty record store. ConfigParserClass and ConfigSerializerClass
 * both rely on the key constants of CrashReportJson, so a key change there affects reading and
 * writing alike.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class ConfigProvider2(
    applicationContext: AppContextHolder,
    session: TelephonyMonitor,
    deviceInfo: DeviceInfoSource,
) : DataSource<CrashReport> {
    /**
     * Created once per provider and shared by every use of fetcher.
     */
    override val fetcher = SettingsInfoCollector(
        applicationContext,
        session,
        deviceInfo
    )

    /**
     * Pairs the writer and reader objects below; a report written by one must be readable by the
     * other for stored records to survive a round trip.
     */
    override val store = JsonConverter(
        ConfigSerializerClass,
        ConfigParserClass
    )

    // A new store is created on every call.
    override fun createCollector(): RecordStore<CrashReport> = DefaultRecordStore()

    /**
     * Fixed to true, so this source cannot be switched off through this property.
     */
    override val isEnabled = true

    internal object ConfigParserClass : (JSONObject) -> CrashReport {
        /**
         * Arguments are positional and must follow the CrashReport constructor order. Each key is
         * read on its own, so a missing or JSON-null key gives null for that field alone. Only
         * PREVIEW_VERSION is read with getInt: org.json coerces a numeric string such as "7" to 7,
         * while a non-numeric value throws JSONException and aborts the whole parse.
         */
        override fun invoke(jsonObject: JSONObject) = CrashReport(
            if (jsonObject.isNull(CrashReportJson.OLDER_VERSION)) null else jsonObject.getString(
                CrashReportJson.OLDER_VERSION),
            if (jsonObject.isNull(CrashReportJson.PREVIEW_VERSION)) null else jsonObject.getInt(
                CrashReportJson.PREVIEW_VERSION),
            if (jsonObject.isNull(CrashReportJson.TOKEN)) null else jsonObject.getString(
                CrashReportJson.TOKEN),
            if (jsonObject.isNull(CrashReportJson.PREVIOUS_VERSION)) null else jsonObject.getString(
                CrashReportJson.PREVIOUS_VERSION),
            if (jsonObject.isNull(CrashReportJson.LOCALE)) null else jsonObject.getString(
                CrashReportJson.LOCALE),
            if (jsonObject.isNull(CrashReportJson.CARRIER)) null else jsonObject.getString(
                CrashReportJson.CARRIER),
            if (jsonObject.isNull(CrashReportJson.PACKAGE_NAME)) null else jsonObject.getString(
                CrashReportJson.PACKAGE_NAME),
            if (jsonObject.isNull(CrashReportJson.API_LEVEL)) null else jsonObject.getString(
                CrashReportJson.API_LEVEL),
            if (jsonObject.isNull(CrashReportJson.OS_NAME)) null else jsonObject.getString(
                CrashReportJson.OS_NAME),
            if (jsonObject.isNull(CrashReportJson.BUILD_NUMBER)) null else jsonObject.getString(
                CrashReportJson.BUILD_NUMBER),
            if (jsonObject.isNull(CrashReportJson.SIGNATURE)) null else jsonObject.getString(
                CrashReportJson.SIGNATURE),
            if (jsonObject.isNull(CrashReportJson.TIMESTAMP)) null else jsonObject.getString(
                CrashReportJson.TIMESTAMP),
            if (jsonObject.isNull(CrashReportJson.ROOT)) null else jsonObject.getString(
                CrashReportJson.ROOT),
            if (jsonObject.isNull(CrashReportJson.DEVICE_MODEL)) null else jsonObject.getString(
                CrashReportJson.DEVICE_MODEL),
            if (jsonObject.isNull(CrashReportJson.SDK_KEY)) null else jsonObject.getString(
                CrashReportJson.SDK_KEY),
            if (jsonObject.isNull(CrashReportJson.ADVANCED_KEY)) null else jsonObject.getString(
                CrashReportJson.ADVANCED_KEY),
            if (jsonObject.isNull(CrashReportJson.DEVICE_T)) null else jsonObject.getString(
                CrashReportJson.DEVICE_T),
            if (jsonObject.isNull(CrashReportJson.FROM)) null else jsonObject.getString(
                CrashReportJson.FROM),
            if (jsonObject.isNull(CrashReportJson.INTO)) null else jsonObject.getString(
                CrashReportJson.INTO),
            if (jsonObject.isNull(CrashReportJson.EXTRA_VALUE)) null else jsonObject.getString(
                CrashReportJson.EXTRA_VALUE),
            if (jsonObject.isNull(CrashReportJson.EXTRA_DETAIL)) null else jsonObject.getString(
                CrashReportJson.EXTRA_DETAIL),
        )
    }

    internal object ConfigSerializerClass : (CrashReport) -> Any? {
        /**
         * Delegates entirely to CrashReportJson.toJson and returns its result unchanged.
         */
        override fun invoke(report: CrashReport): Any? = CrashReportJson.toJson(report)
    }
}
