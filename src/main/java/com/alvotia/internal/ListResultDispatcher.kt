package com.alvotia.internal

/**
 * Takes the Wi-Fi scan records CachedEventStore hands back for one WifiScanner collection and,
 * on the scanner's scheduler, delivers them while its timeout is still open (cancelling it), as
 * the scanner's ScanResult; the quality filter follows the scanner's scan setting (default on).
 */
class ListResultDispatcher(
    private val scanner: WifiScanner,
    private val callback: (Result<FieldSetter<*>>) -> Unit,
) : (Result<List<ScanRecord>>) -> Unit {
    override fun invoke(result: Result<List<ScanRecord>>) {
        scanner.scheduler.post {
            val pending = scanner.pendingRequest
            if (pending != null && !pending.done.get()) {
                pending.cancel()
                callback(result.map { ScanResult(scanner.name, it, scanner.settings.getBoolean(WifiScanner.scanKey, true)) })
            }
        }
    }
}
