package com.alvotia.internal

internal object LongStringConverter {

    /**
     * (Any?) -> String
     * Exatamente a mesma semântica de:
     *
     *     (it as Long?).toString()
     */
    object ToStringFn : (Any?) -> String {
        override fun invoke(it: Any?): String {
            // A null input gives the string "null", not null.
            val value = it as Long?
            return value.toString()
        }
    }
    /**
     * (Any?) -> Long?
     * Exatamente equivalente a:
     *
     *     (it as String?)?.toLongOrNull()
     */
    object ToLongFn : (Any?) -> Long? {
        override fun invoke(it: Any?): Long? {
            // Non-numeric or out-of-range text gives null instead of throwing.
            val s = it as String?
            return s?.toLongOrNull()
        }
    }
}
