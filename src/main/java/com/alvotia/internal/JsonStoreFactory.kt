package com.alvotia.internal

import org.json.JSONObject

internal class JsonStoreFactory(
    r: WrapperSource
): DataSource<StringPair4> {
    override fun createCollector(): Buffer2<StringPair4> = InequalityChecker()
    override val store: Serializer<StringPair4> = JsonConverter<StringPair4>(
        {
            JSONObject().apply {
                // A null key or value is left out of the JSON rather than written as null.
                with(SecretStrings) {
                    it.key?.let { put(firstKey, it) }
                    it.value?.let { put(secondKey, it) }
                }
            }
        },
        { json ->
            with(SecretStrings) {
                // A missing or JSON-null field decodes to null, since isNull is true for both.
                json.run {
                    StringPair4(
                        key = takeIf { !isNull(firstKey) }
                            ?.getString(firstKey),
                        value = takeIf { !isNull(secondKey) }
                            ?.getString(secondKey)
                    )
                }
            }
        }
    )
    override val fetcher: Collector<StringPair4> = WrapperCollector(r)
    /**
     * This source is always enabled.
     */
    override val isEnabled: Boolean
        get() = true
}
