/*
 * Implements the function type () -> String so callers can invoke the object directly; each call
 * decrypts a 32-byte constant and returns its trimmed text.
 */
package com.alvotia.internal

internal object DecryptedStringProviderHotel : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-44, 98, 117, -110, 34, -66, -36, 31, 80, -25, 53, -11, 90, 21, -97, -69, -112, 23, -99, -41, 16, 53, -96, -109, -104, -103, 60, -102, -117, 22, 92, -48)
        // The key is requested inside invoke, so every call pairs one obtainKey with one wipe.
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
