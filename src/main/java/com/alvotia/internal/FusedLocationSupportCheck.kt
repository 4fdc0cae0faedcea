package com.alvotia.internal

/** LocationProvider3's one-time check that the fused location client can be used (its Play services flag). */
class FusedLocationSupportCheck(private val provider: LocationProvider3) : () -> Boolean {
    override fun invoke(): Boolean = provider.featureFlags.fusedLocationAvailable
}
