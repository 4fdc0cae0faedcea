/*
 * Each call turns the embedded 48 bytes into text. The first 16 bytes are the IV, the other 32 are
 * decrypted with the CipherKeyProvider key, and the result is decoded and trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier08 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -17, 38, 19, 113, 122, 46, -6, 114, 29, 77, -114, -119, -2, -54, -60, 111,
            92, -72, -48, -38, 91, 65, -59, 88, -30, -85, 39, -118, -110, 87, 70, 22,
            112, -52, -5, 107, -11, 47, 48, -50, 59, 55, 25, 96,
            -72, -116, -104, -26
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // The end index 48 equals the table size, so all bytes after the IV are decrypted.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // wipe runs only after decrypt, since the AesDecryptor was given loadedKey.bytes.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
