/*
 * Turns an IntLongPair into a two-field JSONObject keyed by the two CipherConstants2 names.
 */
package com.alvotia.internal

import org.json.JSONObject

object PairToJson : (IntLongPair) -> JSONObject {
  override fun invoke(pair: IntLongPair): JSONObject {
    val json = JSONObject()
    json.put(CipherConstants2.firstConstant, pair.first)
    json.put(CipherConstants2.secondConstant, pair.second)
    return json
  }
}
