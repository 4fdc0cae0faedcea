/*
 * The lazy initializer used by InstallIdProvider, which returns the value of
 * ConfigKeys3.installIdKey.
 */
package com.alvotia.internal

internal object InstallIdSupplier : () -> String {
    override fun invoke(): String = ConfigKeys3.installIdKey.value
}
