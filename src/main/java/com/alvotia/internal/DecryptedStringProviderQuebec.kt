/*
 * Decrypts a fixed 32-byte array into a string on each call, with the key taken from
 * CipherKeyProvider and wiped before the decoded text is trimmed and returned.
 */
package com.alvotia.internal

internal object DecryptedStringProviderQuebec : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-116, 113, 56, -14, -124, -69, 107, -121, 95, 16, -65, 60, -39, 49, -97, 73, 119, 94, 93, 104, -1, 107, 126, -101, 7, 53, 61, -43, -108, 123, -36, -58)
        val key = CipherKeyProvider.obtainKey()
        // Nothing is cached, so repeated calls repeat the split and the decryption.
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
