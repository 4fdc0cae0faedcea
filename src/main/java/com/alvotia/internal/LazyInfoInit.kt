/*
 * Lazy initializer that returns the current kotlinVersion.value, which may be null.
 */
package com.alvotia.internal

internal object LazyInfoInit : () -> String? {

    override fun invoke(): String? {
        return kotlinVersion.value
    }
}
