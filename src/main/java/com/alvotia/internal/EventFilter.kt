/*
 * Picks and orders settings snapshots. filterEvents builds a priority list from the input, keeps
 * the first snapshot for each key, and cuts the list to maxResults. The companion reads the event
 * patterns from ConfigKeys3 when the class is first loaded, and each instance compiles six of them
 * into Regex fields when it is built, so an invalid pattern makes the constructor throw.
 */
package com.alvotia.internal

internal class EventFilter(
    private val maxResults: Int,
    private val enabled: Boolean
) {
    val primaryFilter = Regex(primaryPattern)
    val secondaryFilter = Regex(secondaryPattern)
    val tertiaryFilter = Regex(tertiaryPattern)

    val quaternaryFilter = Regex(quaternaryPattern)
    val quinaryFilter = Regex(quinaryPattern)
    val senaryFilter = Regex(senaryPattern)

    companion object {
        val primaryPattern = ConfigKeys3.primaryEventPattern.value
        val secondaryPattern = ConfigKeys3.secondaryEventPattern.value
        val tertiaryPattern = ConfigKeys3.tertiaryEventPattern.value

        val quaternaryPattern = ConfigKeys3.quaternaryEventPattern.value
        val quinaryPattern = ConfigKeys3.quinaryEventPattern.value
        val senaryPattern = ConfigKeys3.senaryEventPattern.value
        val septenaryPattern = ConfigKeys3.septenaryEventPattern.value
        val octonaryPattern = ConfigKeys3.octonaryEventPattern.value

        val nonaryPattern = ConfigKeys3.nonaryEventPattern.value
        val denaryPattern = ConfigKeys3.denaryEventPattern.value
        val undenaryPattern = ConfigKeys3.undenaryEventPattern.value
        val duodenaryPattern = ConfigKeys3.duodenaryEventPattern.value
        val tredenaryPattern = ConfigKeys3.tredenaryEventPattern.value

        val quattuordenaryPattern = ConfigKeys3.quattuordenaryEventPattern.value
        val quindenaryPattern = ConfigKeys3.quindenaryEventPattern.value
        val sexdenaryPattern = ConfigKeys3.sexdenaryEventPattern.value
    }

    fun filterEvents(list: ArrayList<SettingsSnapshot>): List<SettingsSnapshot> {
        // A zero or negative cap returns an empty list without scanning the input.
        if (maxResults <= 0) return emptyList()

        // Collected in priority order; later duplicates of a key are dropped
        val combined = ArrayList<SettingsSnapshot>()
        // Only the first Leading snapshot is taken, and it is taken even when its items are empty
        // or null.
        list.firstOrNull {
            it.kind == LocationInfo2.Leading
        }?.let { combined.add(it) }

        combined.addAll(list.filter {
            it.kind == LocationInfo2.Preferred &&
                    !it.items.isNullOrEmpty()
        })

        // This pass matches a Leading snapshot with items a second time, and distinctBy drops that
        // copy.
        combined.addAll(list.filter {
            it.kind != LocationInfo2.Preferred &&
                    !it.items.isNullOrEmpty()
        })

        // A snapshot with items and a flagged identity is added twice and keeps only its earlier
        // place. A snapshot that is not the first Leading one, has no items and is not flagged
        // never appears.
        combined.addAll(list.filter {
            it.kind == LocationInfo2.Preferred &&
                    (it.identity?.isFlagged() == true ||
                            it.identity == DeviceIdentity2.Flagged)
        })

        combined.addAll(list.filter {
            it.kind != LocationInfo2.Preferred &&
                    (it.identity?.isFlagged() == true ||
                            it.identity == DeviceIdentity2.Flagged)
        })

        // Example: Leading A, other-kind B with items, Preferred C with items and maxResults 2
        // give A, C, B, and take returns A and C.
        return combined
            .distinctBy { it.key }
            .take(maxResults)
    }
}
