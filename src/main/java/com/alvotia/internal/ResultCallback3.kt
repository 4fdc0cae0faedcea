package com.alvotia.internal

/** Hears a location provider: each fix (null when none came) and each provider turned on or off. */
interface ResultCallback3 {
    fun onResult(location: GeoPoint3?)

    fun onToggle(provider: String, enabled: Boolean)
}
