package com.alvotia.internal

/**
 * Function object, so it can be passed wherever a (GeoPoint3) -> Any? converter is expected.
 */
internal object ResultConverter2 : (GeoPoint3) -> Any? {
    override fun invoke(value: GeoPoint3): Any? {
        return SnapshotJsonCodec.toJson(value)
    }
}
