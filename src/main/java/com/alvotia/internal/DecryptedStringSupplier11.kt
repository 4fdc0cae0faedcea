/*
 * Decodes one constant string per call. The 48-byte table is split into a 16-byte IV and a 32-byte
 * ciphertext, which are decrypted with the shared key.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier11 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            76, -76, -102, -70, 90, -111, -71, 12, 100, 66, -122, 114, -28, 48, 80, 59,
            -75, -6, 8, 86, 81, 88, 45, -127, 58, -50, 42, 111, -24, -55, 38, -10,
            -16, 9, 113, -23, -20, 71, 55, 18, 5, -106, 78, -4,
            -93, -39, -34, -88
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // copyOfRange(16, 48) takes the two ciphertext blocks that follow the IV.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key is wiped after decrypt and before decoding, leaving only the plaintext in use.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
