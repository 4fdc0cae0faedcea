package com.alvotia.internal

/**
 * Writes the captured id into each FieldSetter it is applied to.
 */
internal class SessionIdSetter(val sessionId: kotlin.String) : kotlin.Function1<com.alvotia.internal.FieldSetter, kotlin.Unit> {
    override fun invoke(it: FieldSetter) {
        it.value = sessionId
    }

}
