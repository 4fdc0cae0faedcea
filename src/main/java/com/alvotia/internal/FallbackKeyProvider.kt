/*
 * Returns the current ConfigRegistry fallback key on every invocation.
 */
package com.alvotia.internal

internal object FallbackKeyProvider : () -> String {
    override fun invoke(): String = ConfigRegistry.fallbackKey.value
}
