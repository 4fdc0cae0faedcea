/*
 * Rebuilds one text value per call from a 32-byte constant, decrypting its second half with the
 * first half as the IV and a key that is wiped afterwards.
 */
package com.alvotia.internal

internal object DecryptedStringProviderKilo : () -> String {
    override fun invoke(): String {
        // Each literal is a signed Kotlin Byte, so values range from -128 to 127.
        val sourceData = byteArrayOf(-115, 76, -45, -45, 79, -65, 116, -29, 24, 113, -38, -92, 57, -72, 54, -87, -23, -100, 8, 113, 86, -29, 17, 76, 78, 13, 90, -113, 43, 92, -4, -61)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
