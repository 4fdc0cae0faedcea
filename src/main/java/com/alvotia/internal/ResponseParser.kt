package com.alvotia.internal

/**
 * Data source for FlagHolder values, with the JSON codec below, and it always reports itself
 * enabled.
 */
internal class ResponseParser(
    context: NfcInfo
) : DataSource<FlagHolder> {
    private val ntpQueryPerformer = PlatformInfoProvider2(context)
    private val codec = JsonConverter(ResponseEncoder, ResponseDecoder)
    override fun getCodec(): Serializer = codec
    override fun getReader() = ntpQueryPerformer
    override fun createBuffer(): Buffer2<FlagHolder> = DefaultMatcher()
    override fun isEnabled() = true
}
