/*
 * Each invoke decrypts a constant 32-byte array into a string, pairing one obtainKey call with one
 * wipe and trimming the decoded result.
 */
package com.alvotia.internal

internal object DecryptedStringProviderSierra : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(21, 42, 107, -58, 89, -46, 23, 24, 32, -100, 15, -46, 109, -127, -62, -66, 8, 15, -83, 67, -57, -40, 117, 55, 101, 63, 122, -77, -115, -20, 38, -124)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        // The end index 32 equals the array size; a larger index would make copyOfRange throw.
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
