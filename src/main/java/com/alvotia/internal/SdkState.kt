package com.alvotia.internal

/**
 * Every field defaults to null, so SdkState() is an empty state; string form omits values.
 */
internal data class SdkState(
    val request: TaggedRequestRecord? = null,
    val response: LocationSample? = null,
    val headers: List<KeyedValue2>? = null,
    val signer: PaymentValueSnapshot? = null,
    val events: List<RequestPayload>? = null,
    val config: LocationInfo3? = null,
    val sessionId: String? = null,
) {
    // Keeps the default Object representation instead of the generated one.
    override fun toString(): String = super.toString()
}
