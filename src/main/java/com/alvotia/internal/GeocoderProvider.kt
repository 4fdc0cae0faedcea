/*
 * Builds a new English-locale Geocoder from the held context on each call, or returns null when
 * the platform reports no geocoding service.
 */
package com.alvotia.internal

import android.location.Geocoder
import java.util.Locale

internal class GeocoderProvider(
    private val context: ContextHolder
) : () -> Geocoder? {
    override fun invoke(): Geocoder? {
        // isPresent is false on devices without a geocoder backend, so every caller must handle a
        // null result.
        return if (Geocoder.isPresent()) {
            Geocoder(
                context.context,
                Locale.ENGLISH
            )
        } else {
            null
        }
    }
}
