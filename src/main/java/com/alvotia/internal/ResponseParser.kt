/*
 * Exposes FlagHolder data as a DataSource. The store is a JsonConverter built from ResponseEncoder
 * and ResponseDecoder, the fetcher is built from the given context, and each createCollector call
 * returns a new InequalityChecker. The source is always enabled.
 */
package com.alvotia.internal

internal class ResponseParser(
    context: NfcInfo
) : DataSource<FlagHolder> {
    private val ntpQueryPerformer = PlatformInfoProvider2(context)
    private val codec = JsonConverter(ResponseEncoder, ResponseDecoder)
    override val store: Serializer<FlagHolder> get() = codec
    override val fetcher get() = ntpQueryPerformer
    override fun createCollector(): Buffer2<FlagHolder> = InequalityChecker()
    override val isEnabled get() = true
}
