/*
 * Lazy initializer that returns sourceLabel.value cast to a nullable String.
 */
package com.alvotia.internal

internal object LazyStringInit : () -> String? {

    override fun invoke(): String? {
        return sourceLabel.value as String?
    }
}
