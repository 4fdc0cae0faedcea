/*
 * Produces a trimmed string by decrypting the second 16 bytes of a constant with the first 16 as
 * the IV, using a key that is wiped afterwards.
 */
package com.alvotia.internal

internal object DecryptedStringProviderOscar : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-77, 69, 13, 22, 23, -107, -51, -86, 24, 20, 71, -79, -53, 64, 101, 82, -101, -99, -8, 58, -19, -30, -128, -46, 8, 107, -26, 8, -94, 57, 6, 41)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        // AesDecryptor receives key.bytes directly, so wipe must stay after decrypt.
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
