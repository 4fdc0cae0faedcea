/*
 * Decrypts a 32-byte constant into text on demand: the IV comes from bytes 0–15 and the payload
 * from 16–31, with a key from CipherKeyProvider wiped after decrypt.
 */
package com.alvotia.internal

internal object DecryptedStringProviderMike : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(116, 11, 106, -93, -79, 31, -75, 87, -23, -40, 102, 106, -104, 108, -45, 100, -87, 83, -107, -14, -1, 86, 39, -93, 79, -16, 39, -41, 27, 79, -63, 7)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        // trim removes whitespace from both ends only; whitespace inside the text is kept.
        return String(stringBytes).trim()
    }
}
