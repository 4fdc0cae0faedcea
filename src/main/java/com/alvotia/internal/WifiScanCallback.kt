package com.alvotia.internal

/**
 * Runs when the scan receiver hears new scan results or Wi-Fi turning off: reads the results once
 * and hands them to every waiting request; a request that only asked for one scan is then done.
 */
class WifiScanCallback(private val scanner: WifiScanner2) : () -> Unit {
    override fun invoke() {
        val results = scanner.getScanResults()
        val listeners = LinkedHashSet(scanner.pendingRequests).apply { addAll(scanner.pendingStarts) }
        scanner.pendingStarts.clear()
        listeners.forEach { it.onScanResults(results) }
    }
}
