package com.alvotia.internal

internal class IntListPairSource(
    reader: JsonConfig,
) : DataSource<TokenQueue?> {
    override val fetcher: Collector<TokenQueue?> =
        CappedListProducer(reader)

    override val store: Serializer<TokenQueue?> =
        JsonConverter(
            { value -> IntListPairCodec.toJson(value!!) },
            { json -> IntListPairCodec.fromJson(json) },
        )

    override fun createCollector(): Buffer2<TokenQueue?> =
        object : Buffer2<TokenQueue?> {
            private fun same(
                a: TokenQueue?,
                b: TokenQueue?,
            ): Boolean {
                // Two nulls count as the same. A null against a non-null pair counts as different.
                if (a == null) return b == null

                // When b is null, each list of a is compared against null.
                return ListComparison.contentEquals(a.primaryIds, b?.primaryIds) &&
                    ListComparison.contentEquals(a.secondaryIds, b?.secondaryIds)
            }

            override fun isChanged(
                previous: TokenQueue?,
                current: TokenQueue?,
            ): Boolean {
                return !same(previous, current)
            }
        }

    override val isEnabled: Boolean = true
}
