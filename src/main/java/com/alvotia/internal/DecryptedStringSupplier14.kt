/*
 * Produces one string per call from a 32-byte table, a 16-byte IV and one ciphertext block,
 * decrypted with the key from CipherKeyProvider.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier14 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            9, 61, 47, -11, 110, 79, -38, 80, 18, 60, 36, 13, 33, 75, 6, 61,
            -67, -40, 72, -98, 39, 41, -14, 98, -55, 47, 64, -86, 27, -99, -91, 61
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // The ciphertext is the single block at indices 16 to 31.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key is cleared once decrypt has returned.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
