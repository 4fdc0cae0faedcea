/*
 * Returns ConfigKeys3.lazySecondaryKey.value each time it is invoked.
 */
package com.alvotia.internal

object SecondaryKeyProvider : (() -> String) {
    override fun invoke(): String = ConfigKeys3.lazySecondaryKey.value
}
