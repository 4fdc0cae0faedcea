package com.alvotia.internal

/**
 * Where a stored [DeviceEvent] came from; the fallback reporter's own records are DEFAULT. The
 * origin's key is a hidden string of the SDK, so reading it fails in this build.
 */
internal enum class EventOrigin {
    DEFAULT;

    val source = Source()

    class Source {
        val key: String get() = hiddenString()
    }
}
