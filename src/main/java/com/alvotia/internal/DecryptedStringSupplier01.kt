/*
 * Returns one fixed string on demand. Each call splits the embedded bytes into an IV and a
 * ciphertext, decrypts them with the key from CipherKeyProvider, wipes that key, and returns the
 * decoded text trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier01 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -118, 28, 105, 25, -58, 26, -6, -65, -46, -96, -76, 109, -69, -23, 109, -22,
            -71, -34, -36, 52, 88, 61, 10, -56, -101, 113, 118, 51, -1, -99, 39, -28,
            -47, 20, 60, -57, 99, -15, 5, 33, 11, 1, -18, -1,
            -119, 27, -23, 75
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // Of the 48 bytes, indices 0 to 15 are the IV and 16 to 47 are a 32-byte ciphertext, which
        // is two 16-byte blocks.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key is wiped only after decrypt has used its bytes.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
