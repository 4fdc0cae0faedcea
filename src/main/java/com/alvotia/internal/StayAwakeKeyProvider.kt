/*
 * Supplies ConfigKeys3.lazyStayAwakeKey.value and serves as the initializer for StayAwakeSetting's
 * lazy name.
 */
package com.alvotia.internal

internal object StayAwakeKeyProvider : (() -> String) {
    override fun invoke(): String = ConfigKeys3.lazyStayAwakeKey.value
}
