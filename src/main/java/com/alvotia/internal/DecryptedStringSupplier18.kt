/*
 * Returns a fixed string by decrypting 32 bytes of ciphertext that follow a 16-byte IV in the
 * table. The result is recomputed on each call.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier18 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            41, 121, -38, 28, 57, -62, 10, 81, -64, -36, 125, 104, -47, -20, 46, -65,
            -7, -124, 11, -65, -61, -73, 72, 108, -76, -7, -75, 76, 19, 48, 84, -66,
            51, 58, 4, -30, 116, 93, -26, -119, -34, 96,
            22, 55, 11, 35, -80, -99
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // The end index 48 covers two ciphertext blocks after the IV.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key is wiped as soon as the plaintext is available, before UTF-8 decoding.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
