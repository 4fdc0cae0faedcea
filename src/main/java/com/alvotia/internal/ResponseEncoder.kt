package com.alvotia.internal

/**
 * Paired with ResponseDecoder in ResponseParser's codec. FlagKeys.toJson builds the output.
 */
internal object ResponseEncoder : (FlagHolder) -> Any? {
    override fun invoke(flagHolder: FlagHolder): Any? {
        val keys = FlagKeys
        return keys.toJson(flagHolder)
    }
}
