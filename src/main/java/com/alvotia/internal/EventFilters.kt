package com.alvotia.internal

/**
 * The three checks a location fix must all pass (GeoValidator): its age, whether it differs from
 * the last fix, and its accuracy. ScanTask builds them under the first names, GeoValidator reads
 * them under the second.
 */
class EventFilters(
    useTimeFilter: (GeoPoint3) -> Boolean,
    accuracyFilter: (GeoPoint3) -> Boolean,
    locationValidator: (GeoPoint3) -> Boolean,
) {
    @JvmField val isValidPayload: (GeoPoint3) -> Boolean = useTimeFilter
    @JvmField val genericValidator: (GeoPoint3) -> Boolean = accuracyFilter
    @JvmField val fast: (GeoPoint3) -> Boolean = locationValidator
}
