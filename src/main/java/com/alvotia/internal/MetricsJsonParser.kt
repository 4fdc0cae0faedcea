/*
 * Decodes six optional integers from JSON into an IntegerSextet, keeping SextetKeys order one
 * through six. A missing or JSON-null key gives null at that position, and a value that cannot be
 * read as an int makes getInt throw JSONException.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object MetricsJsonParser : Function1<JSONObject, IntegerSextet> {
    override fun invoke(json: JSONObject): IntegerSextet {
        val a: Int? = if (json.isNull(SextetKeys.keyOne)) null else json.getInt(SextetKeys.keyOne)
        val b: Int? = if (json.isNull(SextetKeys.keyTwo)) null else json.getInt(SextetKeys.keyTwo)
        val c: Int? = if (json.isNull(SextetKeys.keyThree)) null else json.getInt(SextetKeys.keyThree)
        val d: Int? = if (json.isNull(SextetKeys.keyFour)) null else json.getInt(SextetKeys.keyFour)
        val e: Int? = if (json.isNull(SextetKeys.keyFive)) null else json.getInt(SextetKeys.keyFive)
        val f: Int? = if (json.isNull(SextetKeys.keySix)) null else json.getInt(SextetKeys.keySix)
        return IntegerSextet(a, b, c, d, e, f)
    }
}
