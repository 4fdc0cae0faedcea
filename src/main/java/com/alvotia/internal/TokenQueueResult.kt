package com.alvotia.internal

/** CappedListProducer's value: the two id lists, each within the cap. */
internal class TokenQueueResult(override val name: String, override val value: TokenQueue) : FieldSetter<TokenQueue> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.tokenQueue = value
    }
}
