package com.alvotia.internal

class ConfigStore2 : ConfigSource<ValueQuad> {
    /**
     * ValueQuad is stored as JSON through ConfigSerializer and ConfigParser.
     */
    private val store = JsonConverter(
        ConfigSerializer,
        ConfigParser
    )
    private val encoder = SdkInfoRequester()

    override val serializer: Serializer<ValueQuad> get() = store
    override val encryptor: Collector<*> get() = encoder
    override val isEnabled: Boolean get() = true
    /**
     * A new sink is created on every call.
     */
    override fun createSink(): Buffer2<ValueQuad> = InequalityChecker()
}
