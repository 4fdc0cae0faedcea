/*
 * Decrypts the largest embedded array in this group, 64 bytes, into a string on each call: 16
 * bytes of IV and 48 bytes of payload, with the CipherKeyProvider key wiped afterwards.
 */
package com.alvotia.internal

internal object DecryptedStringProviderUniform : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-108, -62, 18, 112, -109, 89, 106, -51, 90, -111, -69, -107, 65, 98, 15, -124, 12, 102, -43, -89, 86, 48, 82, 7, 116, -41, -5, 64, -30, -64, 12, 54, 28, 91, 126, 26, -40, -23, 105, 44, -102, 43, 27, -25, -29, 120, 100, 92, -77, 123, -71, 61, -74, 13, 60, -120, -48, -102, -14, 28, 100, 67, 91, 108)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        // copyOfRange(16, 64) yields 64 − 16 = 48 bytes, three 16-byte runs, where the other
        // providers use 16 or 32.
        val encryptionBytes = sourceData.copyOfRange(16, 64)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
