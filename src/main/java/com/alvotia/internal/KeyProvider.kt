/*
 * Function object that returns the configured provider key name on each call.
 */
package com.alvotia.internal

private object KeyProvider : () -> String {
    override fun invoke(): String {
        return ConfigKeys3.providerKeyName.value
    }
}
