/*
 * A no-argument function that returns WifiScanner.noWifiMessage each time it is invoked.
 */
package com.alvotia.internal

internal object ConfigSupplier : () -> Any? {
    override fun invoke(): Any? {
        return WifiScanner.noWifiMessage
    }
}
