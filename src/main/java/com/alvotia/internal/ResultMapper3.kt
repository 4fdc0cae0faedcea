/*
 * Converts an integer sextet to a JSON object by delegating to ConfigKeys7.convert.
 */
package com.alvotia.internal

object ResultMapper3 : Function1<IntegerSextet, org.json.JSONObject> {

    override fun invoke(r: IntegerSextet): org.json.JSONObject {
        return ConfigKeys7.convert(r)
    }
}
