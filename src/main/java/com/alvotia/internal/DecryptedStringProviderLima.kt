/*
 * Yields a decrypted string from a 48-byte embedded array each time it is invoked; the key comes
 * from CipherKeyProvider and is wiped before the text is returned.
 */
package com.alvotia.internal

internal object DecryptedStringProviderLima : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(19, 108, 22, -9, 40, -105, -99, 18, -76, 44, -83, -93, 110, -28, -46, -4, 37, -58, 73, 26, -5, -117, -48, 91, -21, -59, -28, 34, 92, 49, 64, -21, -1, 93, -53, -28, -97, -68, 51, 60, 97, -98, -70, -29, -21, -64, -93, 74)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        // For 48 bytes, copyOfRange(16, 48) returns 48 − 16 = 32 bytes, two 16-byte runs.
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
