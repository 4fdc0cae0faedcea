package com.alvotia.internal

/** Takes the Wi-Fi scan results (null when none could be read); WifiScanner2 keeps the waiting ones as its requests. */
fun interface ScanResultsListener {
    fun onScanResults(results: List<Any>?)
}
