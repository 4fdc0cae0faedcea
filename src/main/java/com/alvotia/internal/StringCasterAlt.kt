/*
 * Nullable String cast: null passes through, and any other non-String value throws.
 */
package com.alvotia.internal

internal object StringCasterAlt : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return it as String?
    }
}
