/*
 * Rebuilds one string on each call by decrypting an embedded 48-byte array with a key from
 * CipherKeyProvider, then wiping the key and trimming the decoded text.
 */
package com.alvotia.internal

internal object DecryptedStringProviderAlpha : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(3, -112, 7, 44, -73, -60, 39, -50, 45, 31, 92, -57, -17, -31, 24, 27, 1, -40, 77, 70, 27, -114, 29, -7, -90, -42, 35, -3, 87, 118, 18, 3, 42, -118, -43, -76, -8, -67, -80, -92, 6, 32, -76, -83, 44, 2, -121, 80)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        // copyOfRange ends are exclusive, so bytes 16 through 47 form the 32-byte payload.
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
