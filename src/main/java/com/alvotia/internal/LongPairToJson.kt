package com.alvotia.internal

import org.json.JSONObject

/**
 * A null start or end is left out of the object.
 */
internal val LongPairToJson: (pair: LongPair3) -> JSONObject = { pair ->
    JSONObject().apply {
        pair.start?.let { put(CipherStrings.firstConstant, it) }
        pair.end?.let { put(CipherStrings.secondConstant, it) }
    }
}
