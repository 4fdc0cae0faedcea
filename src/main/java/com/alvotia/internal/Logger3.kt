package com.alvotia.internal

/**
 * The SDK's log. Its calls carry no text in this build (the shrunk SDK dropped their messages),
 * so log() writes nothing.
 */
internal object Logger3 {
    fun log() {}
}
