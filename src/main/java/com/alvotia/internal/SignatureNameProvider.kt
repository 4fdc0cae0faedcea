/*
 * Supplies the signature check's collector name, read from ConfigKeys3 and cast to String.
 */
package com.alvotia.internal

internal object SignatureNameProvider : () -> String {
    override fun invoke(): String {
        return ConfigKeys3.signatureCheckName.value as String
    }
}
