/*
 * Supplies one decrypted string as a () -> String object, splitting a 32-byte constant into an IV
 * and a payload and wiping the CipherKeyProvider key after decryption.
 */
package com.alvotia.internal

internal object DecryptedStringProviderVictor : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-61, 76, 120, 124, -90, 116, 38, 71, 70, -106, 105, 44, 110, -85, 100, -107, 31, 78, 13, 29, -72, -124, -1, 40, 35, -50, 113, 18, 125, 95, 57, -56)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        // The result is trimmed, so surrounding whitespace in the decoded bytes never reaches the
        // caller.
        return String(stringBytes).trim()
    }
}
