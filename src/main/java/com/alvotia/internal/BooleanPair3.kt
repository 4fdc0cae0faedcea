package com.alvotia.internal

/**
 * Either flag may be null; StateCollector fills the first from isWifiScanAvailable and the second
 * from isScanAlwaysAvailable.
 */
data class BooleanPair3(val firstFlag: Boolean?, val secondFlag: Boolean?)
