package com.alvotia.internal

/** One-time native library loader with safe, lazy evaluation. */
object NativeLoader {
    /**
     * Lazy loader for the native library.
     *
     * Attempts to load the native lib once, on demand, if the API level check for 23 passes,
     * and holds whether loading succeeded.
     */
    val libLazy = lazy {
        // Below API 23 this yields false without trying a load, and a load error also yields
        // false.
        DeviceInfo3.instance.isSdkInRange(23).takeIf { it }?.let {
            runCatching { System.loadLibrary(ConfigKeys3.nativeLibraryName.value) }.isSuccess
        } ?: false
    }
}
