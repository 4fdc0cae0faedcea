package com.alvotia.internal

/**
 * The error sink of the fallback reporter's own database: its failures have nowhere else to go,
 * so they go to the SDK's log, whose calls carry no text in this build.
 */
internal class Logger2 : ErrorCallback {
    override fun onError(th: Throwable) {
        Logger3.log()
    }
}
