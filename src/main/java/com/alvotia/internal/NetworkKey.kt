package com.alvotia.internal

/** One Wi-Fi network as ScanSimilarityChecker tells networks apart: by name and access point. */
internal data class NetworkKey(val ssid: String?, val bssid: String?)
