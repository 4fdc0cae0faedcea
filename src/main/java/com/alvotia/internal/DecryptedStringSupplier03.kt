/*
 * Produces a single string by decrypting an embedded 48-byte table with the shared key each time
 * it is invoked. The first 16 bytes act as the IV.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier03 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            20, 76, -39, 26, 44, -50, -16, 6, -76, 20, 57, -88, -4, -79, -65, 115,
            -20, 59, 54, -26, 48, -126, -17, 6, 67, 41, 60, 62, 54, 14, 26, 10,
            -85, -20, 107, -27, 70, 49, -84, 26, -9, -27, 62, 112,
            82, 106, -8, 105
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // The ciphertext is the 32 bytes after the 16-byte IV, so the end index 48 must match the
        // table length.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        loadedKey.wipe()
        // trim strips leading and trailing whitespace from the decoded text, so the result never
        // starts or ends with a space.
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
