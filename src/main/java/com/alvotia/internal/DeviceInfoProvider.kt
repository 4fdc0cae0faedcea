package com.alvotia.internal

import org.json.JSONObject

/**
 * Always-enabled data source for SdkOptions, with a JSON round trip through the serializer and
 * parser below.
 */
internal class DeviceInfoProvider(options: com.alvotia.internal.SdkOptions)
    : com.alvotia.internal.DataSource<com.alvotia.internal.SdkOptions> {

    override val fetcher: com.alvotia.internal.Collector<com.alvotia.internal.SdkOptions> get() = source
    override val store: com.alvotia.internal.Serializer<com.alvotia.internal.SdkOptions> get() = sourceFlow
    @Suppress("UNCHECKED_CAST")
    override fun createCollector(): com.alvotia.internal.Buffer2<com.alvotia.internal.SdkOptions> = cache as Buffer2<SdkOptions>

    val source = LazyTokenTask(options)
    val sourceFlow = JsonConverter(DeviceInfoSerializer, DeviceInfoParser)
    val cache = StateDiffer()

    override val isEnabled: kotlin.Boolean
        get() = true

    /**
     * Writes all five flags. The parser requires every key, so a field added here must also be
     * read there.
     */
    object DeviceInfoSerializer : kotlin.Function1<com.alvotia.internal.SdkOptions, org.json.JSONObject> {
        override fun invoke(options: SdkOptions): JSONObject =
            JSONObject().apply {
                put(OptionKeys.cacheEnabled, options.cacheEnabled)
                put(OptionKeys.retryEnabled, options.retryEnabled)
                put(OptionKeys.logEnabled, options.logEnabled)
                put(OptionKeys.trackingEnabled, options.trackingEnabled)
                put(OptionKeys.strict, options.strict)
            }
    }

    object DeviceInfoParser : kotlin.Function1<org.json.JSONObject, com.alvotia.internal.SdkOptions> {

        /**
         * Throws IllegalArgumentException when any key is absent or JSON null, and no defaults are
         * applied. getBoolean also throws JSONException for values that are neither booleans nor
         * "true"/"false" strings.
         */
        override fun invoke(sdkOptions: JSONObject): SdkOptions {
            if (sdkOptions.isNull(OptionKeys.cacheEnabled)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val cacheEnabled = sdkOptions.getBoolean(OptionKeys.cacheEnabled)
            if (sdkOptions.isNull(OptionKeys.retryEnabled)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val retryEnabled = sdkOptions.getBoolean(OptionKeys.retryEnabled)
            if (sdkOptions.isNull(OptionKeys.logEnabled)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val logEnabled = sdkOptions.getBoolean(OptionKeys.logEnabled)
            if (sdkOptions.isNull(OptionKeys.trackingEnabled)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val trackingEnabled = sdkOptions.getBoolean(OptionKeys.trackingEnabled)
            if (sdkOptions.isNull(OptionKeys.strict)) {
                throw IllegalArgumentException("Non-nullable field missing in JSON.")
            }
            val strict = sdkOptions.getBoolean(OptionKeys.strict)
            return SdkOptions(
                cacheEnabled = cacheEnabled,
                retryEnabled = retryEnabled,
                logEnabled = logEnabled,
                trackingEnabled = trackingEnabled,
                strict = strict
            )
        }
    }
}
