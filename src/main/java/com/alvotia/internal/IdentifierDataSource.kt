package com.alvotia.internal

import org.json.JSONObject

internal class IdentifierDataSource(
    apkInfo: ApkInfoProvider
) : DataSource<StringPair2> {
    private val api =
        CachedNameProvider(apkInfo)

    private val codec: JsonConverter<StringPair2> =
        JsonConverter(
            IdentifierEncoder,
            IdentifierDecoder
        )

    override val store: Serializer<StringPair2> get() = codec

    override val fetcher: Collector<StringPair2> get() = api

    override fun createCollector(): Buffer2<StringPair2> = InequalityChecker()

    override val isEnabled: Boolean = true

    /**
     * Null fields are left out instead of being written as JSON null.
     */
    object IdentifierEncoder : (StringPair2) -> JSONObject {
        override fun invoke(pair: StringPair2): JSONObject {
            val primaryKey = ConfigTokens.primaryToken
            return JSONObject().apply {
                val first = pair.first
                if (first != null) {
                    put(ConfigTokens.primaryToken, first)
                }
                val second = pair.second
                if (second != null) {
                    put(ConfigTokens.secondaryToken, second)
                }
            }
        }
    }

    object IdentifierDecoder : (JSONObject) -> StringPair2 {
        /**
         * A missing key and an explicit JSON null both decode to null, so an encode and decode
         * round trip keeps the nulls.
         */
        override fun invoke(json: JSONObject): StringPair2 =
            StringPair2(
                first = if (json.isNull(ConfigTokens.primaryToken)) null else json.getString(ConfigTokens.primaryToken),
                second = if (json.isNull(ConfigTokens.secondaryToken)) null else json.getString(ConfigTokens.secondaryToken)
            )
    }
}
