package com.alvotia.internal

import org.json.JSONObject

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object ConfigKeys7 {

    /** DataPipeline's writer: a DHCP sextet under the keys MetricsJsonParser reads; a null value is left out. */
    fun convert(sextet: IntegerSextet): JSONObject = JSONObject().apply {
        sextet.valueOne?.let { put(SextetKeys.keyOne, it) }
        sextet.valueTwo?.let { put(SextetKeys.keyTwo, it) }
        sextet.valueThree?.let { put(SextetKeys.keyThree, it) }
        sextet.valueFour?.let { put(SextetKeys.keyFour, it) }
        sextet.valueFive?.let { put(SextetKeys.keyFive, it) }
        sextet.valueSix?.let { put(SextetKeys.keySix, it) }
    }
}
