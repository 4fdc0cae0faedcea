/*
 * Decrypts a 32-byte embedded table, a 16-byte IV plus one block, into a trimmed string on every
 * call. The key is wiped before returning.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier20 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            9, -6, -22, -124, 58, -87, -29, 83, -49, -3, -46, 31, 117, 100, -106, -21,
            59, -43, 3, -88, -45, 48, -44, -126, -100, 31, -111, 89, -30, 94, -101, -101
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // One 16-byte block at indices 16 to 31 is decrypted.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        loadedKey.wipe()
        // The plaintext is decoded as UTF-8, and trim then drops any whitespace at either end.
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
