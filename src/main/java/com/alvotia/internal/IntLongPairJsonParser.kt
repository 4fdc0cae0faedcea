/*
 * Builds an IntLongPair from a JSONObject, reading an Int under IntLongPairKeys.firstConstant and
 * a Long under secondConstant.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object IntLongPairJsonParser :
    (Any?) -> IntLongPair {
    override fun invoke(json: Any?): IntLongPair {
        // Any input other than a JSONObject, including null, fails this cast with an exception.
        val obj: JSONObject = json as JSONObject
        val firstKey = IntLongPairKeys.firstConstant
        val result = IntLongPair(
            obj.let {
                val key: String = firstKey
                // isNull is true both for a missing key and for JSON null, so either case raises
                // IllegalArgumentException.
                if (it.isNull(key)) {
                    throw IllegalArgumentException("Non-nullable field missing in JSON.")
                }
                it.getInt(key)
            }, obj.let {
                val key: String = IntLongPairKeys.secondConstant
                if (it.isNull(key)) {
                    throw IllegalArgumentException("Non-nullable field missing in JSON.")
                }
                it.getLong(key)
            })
        return result
    }
}
