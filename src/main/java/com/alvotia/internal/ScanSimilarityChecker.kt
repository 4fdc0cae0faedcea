package com.alvotia.internal

internal class ScanSimilarityChecker {

    val similarityUtils = EntityMapper()
    val mathHelper = MathHelper()

    /**
     * Null or empty input on either side counts as similar. A matching primary network counts as
     * not similar, whatever the weights would give.
     */
    fun isSimilar(previous: List<ScanRecord>?, current: List<ScanRecord>?): Boolean {
        if (previous.isNullOrEmpty() || current.isNullOrEmpty()) return true

        val prevPrimary = previous.firstOrNull { it.isPrimary }
        val currPrimary = current.firstOrNull { it.isPrimary }
        if (prevPrimary != null && currPrimary != null) {
            val prevPrimaryKey = NetworkKey(prevPrimary.ssid, prevPrimary.bssid)
            val currPrimaryKey = NetworkKey(currPrimary.ssid, currPrimary.bssid)
            // Two primaries whose ssid and bssid are both null never count as a match, even though
            // their keys are equal.
            if ((prevPrimary.ssid != null || prevPrimary.bssid != null) && prevPrimaryKey == currPrimaryKey) {
                return false
            }
        }

        // Each network weighs 2^(channel / 10), three times as much when it is the primary one.
        val previousWeights = previous.associateTo(LinkedHashMap()) { record ->
            val key = NetworkKey(record.ssid, record.bssid)
            // Channel 20 weighs 2^2 = 4, or 12 as primary. Channel 15 weighs 2^1.5, about 2.83.
            // When keys repeat, associate keeps the last one.
            val base = Math.pow(2.0, record.channel / 10.0)
            key to (if (record.isPrimary) base * 3.0 else base)
        }
        val currentWeights = current.associateTo(LinkedHashMap()) { record ->
            val key = NetworkKey(record.ssid, record.bssid)
            val base = Math.pow(2.0, record.channel / 10.0)
            key to (if (record.isPrimary) base * 3.0 else base)
        }

        val score = CollectionMath.weightedOverlap(previousWeights, currentWeights)
        // A score of exactly 0.15 still counts as similar.
        return score <= DEFAULT_SIMILARITY_THRESHOLD
    }

    companion object {
        private const val DEFAULT_SIMILARITY_THRESHOLD = 0.15
    }
}
