/*
 * Recovers a string each time it is invoked by splitting a 48-byte array into a 16-byte IV and a
 * 32-byte payload and decrypting with a key from CipherKeyProvider.
 */
package com.alvotia.internal

internal object DecryptedStringProviderPapa : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-25, 30, 75, 87, -106, 44, 41, 61, -56, -59, -37, 93, 43, -55, -60, 109, -66, 43, 51, -92, 48, 56, 96, -91, 4, 18, -2, -16, 99, -39, 86, 90, -80, 39, -23, -74, 38, -118, -124, 52, -112, -64, -54, 56, 102, 28, -125, 65)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        // wipe runs once the decrypted bytes exist; the returned String is built from stringBytes,
        // so it no longer needs the key.
        key.wipe()
        return String(stringBytes).trim()
    }
}
