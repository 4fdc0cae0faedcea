/*
 * File-private supplier that reads providedName from ConfigKeys3 on each call and casts it to
 * String.
 */
package com.alvotia.internal

private object StringProvider : () -> String {
    override fun invoke(): String {
        return ConfigKeys3.providedName.value as String
    }
}
