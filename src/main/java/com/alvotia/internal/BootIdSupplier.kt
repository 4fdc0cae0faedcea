package com.alvotia.internal

/**
 * Supplies the collector name of [BootIdProvider].
 */
internal object BootIdSupplier : () -> String {
    /**
     * Serves as the lazy initializer of the collector name, so it is read once per provider
     * instance.
     */
    override fun invoke(): String = LazyStrings.bootIdCollectorName
}
