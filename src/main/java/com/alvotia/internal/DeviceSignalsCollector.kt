package com.alvotia.internal

import android.location.Location
import java.security.SecureRandom

/**
 * Collects device-level location signals.
 */
internal class DeviceSignalsCollector(
  private val random: SecureRandom,
  private val mockChecker: LocationTracker,
  private val rootChecker: MockLocationChecker,
  private val featureGate: EnabledGate,
  private val locationSource: LocationSource,
) : Collector<FlagPair> {

  override val name: String by lazy { ConfigKeys3.signalServiceName.value }

  /** Sets random coordinates on a fresh [Location] and reports whether it behaves unexpectedly. */
  private fun isLocationMocked(): Boolean {
    val probe = Location("")
    val lat = random.nextDouble()
    val lng = random.nextDouble()
    probe.latitude = lat
    probe.longitude = lng

    // On API 31 and above, a probe that is marked as mock but doesn't report isMock is treated as
    // mocked.
    if (DeviceInfo3.instance.isSdkInRange(31)) {
      LocationMocker.markMock(probe)
      if (!probe.isMock) {
        return true
      }
    }
    // Otherwise the probe counts as mocked only if the coordinates read back differ from the
    // random ones set.
    return probe.latitude != lat || probe.longitude != lng
  }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    // When the gate is off, nothing is collected and the callback gets a
    // CollectionDisabledException failure.
    if (!featureGate.isEnabled()) {
      callback(Result.failure(CollectionException.CollectionDisabledException(name)))
      return
    }

    val result = runCatching {
      val key = name
      val isMocked = isLocationMocked()
      val rooted = try {
        // Unless mock locations are reported enabled, tries adding and removing a test GPS provider.
        var status1 = false
        // When mock locations are reported enabled, the result stays false without probing.
        if (!rootChecker.isMockLocationEnabled()) {
          try {
            mockChecker.addTestGpsProvider()
            // This is set before removal, so a SecurityException thrown by removal still yields
            // true.
            status1 = true
            // remove test provider after the check
            mockChecker.removeTestGpsProvider()
          } catch (secEx: SecurityException) {
          }
        }
        status1
      } catch (_: Throwable) {
        // Throwables other than SecurityException make the flag null rather than false.
        null
      }

      KeyedHaqValue(
        key,
        FlagPair(
          isMocked,
          rooted,
        ),
      )
    }
    callback(result)
  }
}
