/*
 * Produces one string by decrypting constant bytes with a key from CipherKeyProvider, wiping the
 * key afterwards and stripping surrounding whitespace from the result.
 */
package com.alvotia.internal

internal object DecryptedStringProviderDelta : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(122, -61, -48, -90, 27, -22, -72, 63, -99, -127, -112, 83, -116, 98, -25, 17, 11, 63, 100, 23, 88, 3, 58, 117, 38, 60, 66, 45, -79, 110, -99, -80, -103, -71, -121, -22, 4, 62, -57, 88, -47, -17, -49, -60, -34, 42, 26, -15)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        // Kotlin's String(ByteArray) decodes as UTF-8; trim then drops leading and trailing
        // whitespace, so any surrounding whitespace in the decoded text is removed.
        return String(stringBytes).trim()
    }
}
