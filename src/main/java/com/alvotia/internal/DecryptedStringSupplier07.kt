/*
 * As a function object, it decrypts a 32-byte embedded table into a string whenever it is called.
 * Nothing is stored between calls.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier07 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -51, -46, -103, -22, 15, 14, 32, 77, -96, 91, -17, 20, -23, -4, 18, -100,
            34, 92, 10, -34, 100, 52, 89, 90, -79, -41, -13, -54, 65, 81, 52, -109
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // A 16-byte IV leaves one 16-byte block to decrypt.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key bytes are cleared once decrypt returns, because no later step needs them.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
