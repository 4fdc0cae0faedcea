/*
 * An SdkException whose message falls back to a fixed text when no reason is given.
 */
package com.alvotia.internal

internal data class DisabledException(
    val reason: String = "SDK data collection is disabled"
) : SdkException(reason) {
    override fun toString(): String = super.toString()
}
