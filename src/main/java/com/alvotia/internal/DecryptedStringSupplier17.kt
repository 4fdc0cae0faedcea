/*
 * Decrypts an embedded 48-byte table into a string on every call. The first 16 bytes are used as
 * the IV and the key comes from CipherKeyProvider.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier17 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -123, -121, 109, -91, 21, -93, -89, -70, -42, -79, 68, 71, 15, -24, 40, 96,
            -62, -53, -108, 113, 36, -13, 58, -97, 65, -10, 1, 22, -53, 105, -58, -57,
            42, -119, 31, 65, -80, -75, -88, 102, -26, -13, -46, 112,
            59, 40, -124, 125
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // Bytes 16 to 47 make up 32 bytes of ciphertext, two blocks, so the table must hold at
        // least 48 bytes.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // Wiping after decrypt keeps the key bytes intact while the decryptor still needs them.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
