/*
 * Each invocation recovers one string by splitting 32 embedded bytes into an IV and one block,
 * decrypting with the shared key, and wiping the key.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier16 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -22, -97, -80, 10, -3, 75, -113, -74, -58, -97, 69, -78, 11, 62, 95, 67,
            113, -57, 32, -50, -108, -106, 100, -108, -77, -77, 75, -120, -101, 50, 52, -70
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // With 16 bytes for the IV, indices 16 to 31 are the ciphertext block.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The wipe must come after decrypt, since the decryptor was given these key bytes.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
