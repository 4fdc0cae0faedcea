/*
 * Casts any value to a nullable String; a non-String value throws ClassCastException.
 */
package com.alvotia.internal

internal object StringCaster : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return it as String?
    }
}
