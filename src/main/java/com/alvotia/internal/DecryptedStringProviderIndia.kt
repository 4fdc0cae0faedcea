/*
 * Recovers a single string from a 32-byte constant: 16 bytes of IV and 16 of payload, decrypted
 * with a key from CipherKeyProvider that is wiped straight after.
 */
package com.alvotia.internal

internal object DecryptedStringProviderIndia : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-10, -10, 51, 21, 40, -61, -74, -6, 38, 13, -103, 124, 14, 81, -26, 110, 29, 62, 50, 121, 55, 93, -53, 97, 31, -20, -18, -68, -120, 122, 27, 127)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        // Because trim runs on the decoded text, a result made only of whitespace comes back
        // empty.
        return String(stringBytes).trim()
    }
}
