/*
 * Recovers one string per call from a 32-byte constant by decrypting its last 16 bytes, with the
 * first 16 as the IV and a key from CipherKeyProvider.
 */
package com.alvotia.internal

internal object DecryptedStringProviderTango : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(31, 9, 10, 4, 115, 20, 26, -50, 107, -12, 4, -8, -23, 69, -98, -20, -100, -17, 104, -97, -124, -27, 57, 65, 75, 23, 0, 122, -12, 56, 63, -89)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        // The key is wiped before the text is built, so only stringBytes is needed from here on.
        key.wipe()
        return String(stringBytes).trim()
    }
}
