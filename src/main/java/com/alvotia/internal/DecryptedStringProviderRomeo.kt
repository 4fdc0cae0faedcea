/*
 * Returns text decrypted from an embedded 32-byte array: the first half is the IV and the second
 * half the payload, with a key from CipherKeyProvider wiped after use.
 */
package com.alvotia.internal

internal object DecryptedStringProviderRomeo : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(35, 82, -63, 68, 91, -85, 69, 37, 30, -92, -51, -3, -123, -105, -119, -39, -20, -108, 3, 45, -91, -20, 91, -74, -112, -96, 77, -81, 59, 10, 58, 75)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        // Kotlin's String(ByteArray) decodes with UTF-8, so the decrypted bytes are read as UTF-8
        // text before trim.
        return String(stringBytes).trim()
    }
}
