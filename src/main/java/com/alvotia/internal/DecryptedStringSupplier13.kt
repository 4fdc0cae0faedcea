/*
 * Decrypts the longest table here into a string on every call. It holds 96 bytes, a 16-byte IV and
 * 80 bytes of ciphertext, and uses the shared key, which is wiped afterwards.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier13 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            117, -61, 57, 84, -80, 0, 8, -30, 120, 5, 14, -72, -99, -63, -68, -74,
            37, -52, 95, -6, -124, 111, 64, -39, -22, 20, -109, 80, 9, 60, -21, -110,
            -67, 81, -30, 6, -53, 115, 35, -74, 76, -28, 112,
            -50, 100, 62, 115, 9, -29, -50, -3, -47, 8, 48,
            -81, -74, -45, -112, -45, 66, 8, 13, 8, -18, 49,
            66, -110, -6, 9, 56, -42, 120, -108, 28, 104,
            -1, 69, 9, 13, -125, -72, 110, 6, 104, 39,
            -5, -11, -39, -22, 79, -102, 109, -64, 30, -3,
            48
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // Bytes 16 to 95 give 80 bytes of ciphertext, five 16-byte blocks. The end index 96 must
        // not exceed the table size or copyOfRange throws.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 96)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key is wiped only after all five blocks have been decrypted.
        loadedKey.wipe()
        // Trimming removes any whitespace around the decoded UTF-8 text.
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
