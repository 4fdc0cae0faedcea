/*
 * An SdkException whose message is the reason given by the caller.
 */
package com.alvotia.internal

internal data class MessageException(
    val reason: String
) : SdkException(reason) {
    override fun toString(): String = super.toString()
}
