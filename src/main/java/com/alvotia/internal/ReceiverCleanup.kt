/*
 * Passes one snapshot of scan results to every pending start and pending request, then clears only
 * the starts. The receiver is unregistered only when no pending requests remain.
 */
package com.alvotia.internal

internal class ReceiverCleanup(private val owner: WifiScanner2) : () -> Unit {
    override fun invoke() {
        val snapshot = owner.getScanResults()
        for (pending in owner.pendingStarts) {
            pending.onScanResults(snapshot)
        }
        for (pending in owner.pendingRequests) {
            pending.onScanResults(snapshot)
        }
        owner.pendingStarts.clear()
        if (owner.pendingRequests.isEmpty()) {
            // The registered flag prevents a second unregisterReceiver call, which Android rejects
            // with IllegalArgumentException.
            if (owner.receiverRegistered) {
                owner.context.unregisterReceiver(owner.scanReceiver)
                owner.receiverRegistered = false
            }
        }
    }
}
