/*
 * Returns ConfigKeys3.lazyPrimary.value whenever it is invoked.
 */
package com.alvotia.internal

object StringProvider2 : (() -> String) {
    override fun invoke(): String = ConfigKeys3.lazyPrimary.value
}
