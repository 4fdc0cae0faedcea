/*
 * Tells whether a new GeoPoint3 differs from the last location ScanTask holds, comparing six
 * fields. It answers true when disabled or when either point is null, so those cases count as
 * changed.
 */
package com.alvotia.internal

internal class StateDiffPredicate(
  private val enabled: Boolean,
  private val owner: ScanTask,
) : (GeoPoint3?) -> Boolean {
  override fun invoke(other: GeoPoint3?): Boolean {
    if (!enabled) {
      return true
    }

    val last = ScanTask.getLastLocation()

    if (last == null || other == null) {
      return true
    }

    // True when the location state changed.
    val changed = last.mock != other.mock ||
      last.accuracy != other.accuracy ||
      last.altitude != other.altitude ||
      last.bearing != other.bearing ||
      last.timestamp != other.timestamp ||
      last.provider != other.provider

    return changed
  }
}
