/*
 * Decrypts a 32-byte embedded array into a string each time the object is invoked as a function;
 * nothing is cached, so every call fetches and wipes a key again.
 */
package com.alvotia.internal

internal object DecryptedStringProviderBravo : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-32, -23, -75, -74, -98, 87, -44, -34, 86, 101, -124, -46, -101, -20, -115, 66, -128, 21, 91, 116, -102, -96, 43, 73, -96, -118, -78, -16, -72, -7, 14, 105)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        // Of the 32 bytes, the first 16 are the IV and the remaining 16 the payload.
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
