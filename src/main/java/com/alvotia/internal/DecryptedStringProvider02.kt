/*
 * Turns its embedded bytes back into a string each time it is invoked, fetching the key anew from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider02 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            23, -116, -66, -45, 25, 14, 67, -22, -8, -9, -84, -44, -89, 124, -6, 68, -35, 67, -78, -110, 18, 78, 91, 34, 117, 10, -12, -119, -55, 21, -81, 9
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // Runs after decrypt, so secret.bytes is not wiped before AesDecryptor has used it.
        secret.wipe()
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
