/*
 * Invoking the object decrypts a constant 48-byte table with CipherKeyProvider's key. It returns
 * the UTF-8 text without surrounding whitespace and recomputes it on every call.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier04 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            45, 122, -48, 56, -41, 125, 17, -19, 42, 98, -40, 50, -79, 62, 13, 103,
            96, 107, -32, -60, 124, -78, 96, -44, 63, 103, -29, -79, 94, 99, -124, -107,
            24, 117, -12, -75, -64, 58, -91, 68, -22, 58, 81, 114,
            50, -16, 108, -123
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        // The IV comes first in the table, at indices 0 to 15.
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The order matters: secretBytes, then decrypt, then wipe, so the key bytes are still
        // intact while the decryptor reads them.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
