/*
 * Sealed base for SDK exceptions with a required message; Kotlin keeps every direct subclass in
 * this package and module.
 */
package com.alvotia.internal

internal sealed class SdkException(
    override val message: String
) : Exception(message)
