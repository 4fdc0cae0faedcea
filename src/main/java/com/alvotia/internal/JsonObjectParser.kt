/*
 * Adapts IntListPairCodec.fromJson into a function value usable as a JSON parser.
 */
package com.alvotia.internal

import org.json.JSONObject

internal val JsonObjectParser = { it: JSONObject -> IntListPairCodec.fromJson(it) }
