package com.alvotia.internal

import org.json.JSONObject

internal class WifiBooleanSource(
    wifi: WifiScanner2,
    gate: EnabledGate,
) : DataSource<BooleanPair3> {

    override val fetcher: Collector<BooleanPair3> =
        StateCollector(wifi, gate)

    override val store: Serializer<BooleanPair3> =
        JsonConverter<BooleanPair3>(
            { value ->
                val v = value as BooleanPair3
                JSONObject().apply {
                    // Null fields are left out. The reader treats absent keys as null, so null
                    // survives the round trip.
                    v.firstFlag?.let { put(CipherStringPair.constantA, it) }
                    v.secondFlag?.let { put(CipherStringPair.constantB, it) }
                }
            },
            { json ->
                val obj = json as JSONObject
                // A key that is present with a non-boolean value throws JSONException.
                BooleanPair3(
                    firstFlag =
                        if (obj.isNull(CipherStringPair.constantA)) null
                        else obj.getBoolean(CipherStringPair.constantA),
                    secondFlag =
                        if (obj.isNull(CipherStringPair.constantB)) null
                        else obj.getBoolean(CipherStringPair.constantB),
                )
            },
        )

    override fun createCollector(): Buffer2<BooleanPair3> =
        InequalityChecker()

    override val isEnabled: Boolean = true
}
