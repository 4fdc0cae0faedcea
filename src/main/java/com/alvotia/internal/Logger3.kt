package com.alvotia.internal

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The SDK's log, on while [flag] is set (SdkController sets it from the options). Its calls carry
 * no text in this build (the shrunk SDK dropped their messages), so log() writes nothing.
 */
internal object Logger3 {
    @JvmField
    val flag = AtomicBoolean()

    fun log() {}

    fun isEnabled(): Boolean = flag.get()

    fun setEnabled(enabled: Boolean) {
        flag.set(enabled)
    }
}
