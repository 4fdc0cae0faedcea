/*
 * Invoking it decrypts a fixed 48-byte table into a trimmed UTF-8 string. It takes the key from
 * CipherKeyProvider and wipes it before returning.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier10 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -85, 22, -112, 7, 8, 19, -47, 42, -118, 126, 47, 13, 126, 90, -14, 31,
            -69, 91, -33, 32, -14, -100, 36, -32, -80, 99, -75, -78, -124, -53, 113, -25,
            -60, 57, 122, -11, 87, -25, -31, 101, -38, -35, -88,
            80, -31, -119, -112, -66
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // The 32 bytes after the IV are passed to decrypt. That is two 16-byte blocks, and it
        // needs the table to hold at least 48 bytes.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key is only wiped here, once decryption is complete.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
