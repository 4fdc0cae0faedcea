/*
 * A DataSource for ValueQuad values that is always enabled. It converts through ConfigSerializer
 * and ConfigParser, fetches with SdkInfoRequester and returns a new InequalityChecker from each
 * createCollector call.
 */
package com.alvotia.internal

class ConfigStore2 : DataSource<ValueQuad> {
    private val converter = JsonConverter(
        ConfigSerializer,
        ConfigParser
    )
    private val encoder = SdkInfoRequester()

    override val store: Serializer<ValueQuad> get() = converter
    override val fetcher: Collector<ValueQuad> get() = encoder
    override val isEnabled: Boolean get() = true
    override fun createCollector(): Buffer2<ValueQuad> = InequalityChecker()
}
