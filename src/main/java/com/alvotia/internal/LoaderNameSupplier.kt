package com.alvotia.internal

/**
 * Supplies the collector name of [ErrorAwareLoader].
 */
internal object LoaderNameSupplier : () -> String {
    /**
     * Serves as the lazy initializer of the collector name, so it is read once per loader
     * instance.
     */
    override fun invoke(): String = LazyStrings.loaderCollectorName
}
