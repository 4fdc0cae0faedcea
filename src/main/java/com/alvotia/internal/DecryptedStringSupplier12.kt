/*
 * Returns a decrypted string built from a 32-byte table on each call, using CipherKeyProvider's
 * key and the table's first 16 bytes as IV.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier12 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -35, -125, -120, 28, -52, 88, 99, 10, -47, 6, -18, 41, -36, -82, 121, 97,
            20, -26, 1, -2, 108, -127, -66, 75, -34, -11, -83, -57, 69, 17, 22, 103
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // One 16-byte block, indices 16 to 31, is the whole ciphertext.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // Wiping follows decryption because the decryptor reads these key bytes.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
