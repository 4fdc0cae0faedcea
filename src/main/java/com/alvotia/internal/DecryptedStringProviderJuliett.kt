/*
 * Decrypts an embedded 48-byte array into a string whenever invoked, using its first 16 bytes as
 * the IV and the other 32 as ciphertext for AesDecryptor.
 */
package com.alvotia.internal

internal object DecryptedStringProviderJuliett : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-13, 75, -45, 5, -125, -116, 28, 111, 17, 110, 82, -20, -106, 100, 25, -108, 57, 78, -102, 122, 14, -1, 59, -84, -85, -8, 113, -35, -84, -71, -74, 25, -100, -114, -43, -101, -48, -18, -78, 15, 13, -80, -54, 0, -44, 52, -38, -87)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        // Wiping here, before the String is built, ends use of the key as soon as decrypt has
        // returned.
        key.wipe()
        return String(stringBytes).trim()
    }
}
