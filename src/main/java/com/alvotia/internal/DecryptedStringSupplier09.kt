/*
 * Supplies one string by decrypting a 32-byte table, an IV plus a single block. The work is redone
 * on every invocation.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier09 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -8, -30, -54, -80, 79, 127, -43, 89, 76, 52, -107, 111, 39, -65, 18, 90,
            87, 3, -85, 5, 8, -125, 126, 26, -55, -32, 39, 36, -46, 96, 99, 54
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // The ciphertext is bytes 16 to 31, so 16 bytes.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        loadedKey.wipe()
        // UTF-8 decoding is followed by trim, so whitespace at either end of the plaintext is
        // dropped.
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
