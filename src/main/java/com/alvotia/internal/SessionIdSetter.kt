package com.alvotia.internal

/**
 * Writes the captured id into the value of each builder it is applied to.
 */
internal class SessionIdSetter(val sessionId: kotlin.String) : kotlin.Function1<com.alvotia.internal.ConfigBuilder, kotlin.Unit> {
    override fun invoke(it: ConfigBuilder) {
        it.value = sessionId
    }

}
