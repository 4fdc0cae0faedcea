/*
 * Returns one string recovered from embedded bytes; invoke splits them, decrypts with a key from
 * CipherKeyProvider and wipes that key before decoding the text.
 */
package com.alvotia.internal

internal object DecryptedStringProviderGolf : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-32, 87, -126, 79, -55, -51, 20, -60, -127, 102, 105, 118, -29, 35, 98, -48, -12, -7, -59, -7, -20, -15, 36, -114, -95, -79, 88, 93, -40, -118, 44, -58)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        // Decoding can happen after wipe because it works on stringBytes, not on the key.
        return String(stringBytes).trim()
    }
}
