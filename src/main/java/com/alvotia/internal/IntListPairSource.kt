package com.alvotia.internal

internal class IntListPairSource(
    reader: JsonConfig,
) : ConfigSource<IntListPair> {
    override val collector: Collector<IntListPair?> =
        CappedListProducer(reader)

    override val serializer: Serializer<IntListPair?> =
        JsonConverter(
            { value -> IntListPairCodec.toJson(value!!) },
            { json -> IntListPairCodec.fromJson(json) },
        )

    override val buffer: Buffer2<IntListPair?> =
        object : Buffer2<IntListPair?> {
            private fun same(
                a: IntListPair?,
                b: IntListPair?,
            ): Boolean {
                // Two nulls count as the same. A null against a non-null pair counts as different.
                if (a == null) return b == null

                // When b is null, each list of a is compared against null.
                return ListComparison.equal(a.firstList, b?.firstList) &&
                    ListComparison.equal(a.secondList, b?.secondList)
            }

            override fun isChanged(
                previous: IntListPair?,
                current: IntListPair?,
            ): Boolean {
                return !same(previous, current)
            }
        }

    override fun isEnabled(): Boolean = true
}
