/*
 * Sends one event request per sendRequest call: it collects fresh device data, packs it with the
 * optional event end time into an EventRecord3, and hands it to a single HttpRequestClient built
 * at construction. That client encodes requests with RequestSerializer and parses replies with
 * ResponseParser. Parsed replies reach the success handler through callPayloadHandler, and
 * failures reach the failure handler through ActionRunner.
 */
package com.alvotia.internal

import org.json.JSONObject

/**
 * Builds an EventRecord3 from freshly collected device data and sends it through httpRequestClient.
 * The parsed response or the error is routed to the caller's handler.
 */
internal class ApiClient(
    requestParamsBuilder: RequestParamsBuilder,
    jsonDeserializer: CertificatePayloadEncryptor,
    cryptoUtil: FlagConfigListener,
    clock: TimeProvider,
    val configsFetcher: JsonConfig,
    val deviceDataProvider: DeviceSnapshotCollector,
) {

    /**
     * Built once per ApiClient from the constructor arguments and the shared cacheKey, so every
     * sendRequest reuses the same encoder, parser and settings.
     */
    val httpRequestClient = HttpRequestClient<EventRecord3, ResponseData>(
        cacheKey,
        JsonRequestEncoder(RequestSerializer),
        JsonResponseParser<ResponseData>(ResponseParser),
        cryptoUtil,
        clock,
        jsonDeserializer,
        requestParamsBuilder,
        72,
    )

    fun sendRequest(
        timedEvent: TimedJson?,
        onSuccess: ResponseHandler,
        onFailure: StateChangeHandler,
    ) {
        // Collected on every call, so each request carries device state as of sending time.
        val data = deviceDataProvider.collect()
        // With no timedEvent the first field becomes 0L, and the API level is turned into a
        // string, so 33 becomes "33".
        val eventsRequest = EventRecord3(
            (timedEvent?.endTime ?: 0L),
            data.appId,
            data.token,
            data.region,
            data.locale,
            data.carrier,
            data.packageName,
            "${data.apiLevel}",
            data.osName,
            data.timestamp,
            data.signature,
        )
        // The retry setting comes from configsFetcher and defaults to true when the key is absent.
        // The success lambda picks the ResponseData overload of callPayloadHandler by its argument
        // type.
        httpRequestClient.send(
            eventsRequest,
            configsFetcher.getBoolean(ConfigKeys3.retryEnabledKey.value, true),
            false,
            null,
            { response: ResponseData -> callPayloadHandler(onSuccess, response) },
            ActionRunner(onFailure),
        )
    }

    companion object {
        /**
         * Read once when the companion is initialized and exposed to Java as a static field.
         */
        @JvmField
        val cacheKey: String = ConfigKeys3.requestCacheKey.value

        /**
         * Passes a parsed response to the success handler.
         */
        @JvmStatic
        fun callPayloadHandler(handler: (ResponseData) -> Unit, statusChange: ResponseData) {
            handler.invoke(statusChange)
        }

        /**
         * Passes an error to the failure handler.
         */
        @JvmStatic
        fun callPayloadHandler(
            errorHandler: (ErrorData) -> Unit,
            error: ErrorData
        ) {
            errorHandler.invoke(error)
        }
    }


    /**
     * Parses the JSON response into a [ResponseData].
     */
    internal object ResponseParser : (JSONObject) -> ResponseData {
        /**
         * isNull is true for both a missing key and a JSON null, so either gives a null field; a
         * present value of the wrong type makes the getter throw JSONException.
         */
        override fun invoke(json: JSONObject) = ResponseData(
            if (!json.isNull(KeyNames.REQUEST)) json.getJSONObject(KeyNames.REQUEST) else null,
            if (!json.isNull(KeyNames.LEFT_OFFSET)) json.getLong(KeyNames.LEFT_OFFSET) else null,
            if (!json.isNull(KeyNames.BOTTOM)) json.getLong(KeyNames.BOTTOM) else null,
        )
    }

    /**
     * Serializes an [EventRecord3] to JSON, skipping the optional fields that are null.
     */
    internal object RequestSerializer : (EventRecord3) -> JSONObject {
        override fun invoke(request: EventRecord3): JSONObject = JSONObject().apply {
            put(FieldNames.CREATED_AT, request.createdAt)

            // Null optional values are skipped, so the key is left out of the JSON rather than
            // written.
            request.deviceId?.let { put(FieldNames.DEVICE_ID, it) }
            request.appId?.let { put(FieldNames.APP_ID, it) }

            put(FieldNames.SDK_VERSION, request.sdkVersion)

            request.platform?.let { put(FieldNames.PLATFORM, it) }
            request.locale?.let { put(FieldNames.LOCALE, it) }
            put(FieldNames.TIMEZONE, request.timezone)
            put(FieldNames.MODEL, request.model)
            put(FieldNames.OS_VERSION, request.osVersion)
            put(FieldNames.BUILD_CODE, request.buildCode)
            put(FieldNames.SESSION_TIME, request.sessionTime)
            put(FieldNames.TOKEN, request.token)
            put(FieldNames.SCHEMA_VERSION, request.schemaVersion)
        }
    }
}
