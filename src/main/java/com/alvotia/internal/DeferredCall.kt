/*
 * When invoked, invalidates the stored cacheKey entry in the owner's settings.
 */
package com.alvotia.internal

internal class DeferredCall(private val owner: SessionManager, private val cacheKey: String) :
    () -> Unit {
    override fun invoke() {
        owner.settings.invalidate(cacheKey)
    }
}
