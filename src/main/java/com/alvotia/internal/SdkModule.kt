package com.alvotia.internal

/**
 * One of the component graph's modules, as SdkController drives them: every module is set up when
 * the SDK starts, OnStart modules are then started, and Persistent modules are stopped (and waited
 * for) when it stops or fails.
 */
interface SdkModule {
    fun kind(): ModuleKind

    fun setup()

    fun start()

    /** Stops the module; [onStopped] runs once it has stopped. */
    fun stop(onStopped: () -> Unit)
}
