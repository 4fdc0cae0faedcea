/*
 * Gives back one decrypted string per call, built from a 48-byte table, the shared key and a
 * 16-byte IV prefix. The key is wiped before the text is returned.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier06 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            111, 100, 73, 3, -87, -103, 43, -37, -46, 69, 42, -121, -37, -5, 89, 50,
            21, 43, -111, -113, -39, 38, -72, 91, -113, 62, 97, 49, -15, -68, -40, 115,
            95, 99, 15, 64, 64, -99, 92, 26, 100, -48, -49, -22,
            104, -117, 96, 85
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // Indices 16 to 47 give 32 bytes of ciphertext, two blocks.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key handle is wiped after decryption and before the string is built, since the
        // string needs only the plaintext.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
