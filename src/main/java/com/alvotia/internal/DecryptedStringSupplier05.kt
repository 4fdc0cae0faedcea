/*
 * Decrypts a short embedded value on each call. The 32-byte table holds a 16-byte IV followed by a
 * single 16-byte ciphertext block.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier05 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -13, -9, -6, 104, -27, 40, 94, 92, 127, 121, 123, 121, 92, 97, 7, 40,
            81, 110, -56, 98, 94, -75, 44, 14, -3, 58, 115, 72, 75, -36, 90, 52
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // With only 32 bytes, the ciphertext is exactly one block, indices 16 to 31.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        loadedKey.wipe()
        // The bytes are decoded as UTF-8 and then trimmed of outer whitespace.
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
