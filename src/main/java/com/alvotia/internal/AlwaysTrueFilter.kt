/*
 * Predicate over GeoPoint3 that accepts every point without reading any field.
 */
package com.alvotia.internal

object AlwaysTrueFilter : (GeoPoint3) -> Boolean {

    override fun invoke(point: GeoPoint3): Boolean {
        return true
    }
}
