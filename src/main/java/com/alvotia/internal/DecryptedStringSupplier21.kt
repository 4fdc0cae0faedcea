/*
 * Supplies one string per call by decrypting a 64-byte table, a 16-byte IV and a 48-byte
 * ciphertext, with the CipherKeyProvider key, which it wipes afterwards.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier21 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -112, -67, -109, 82, 48, 42, 48, 43, -16, -124, 70, -122, -87, 122, 119, 53,
            12, -56, 23, -95, -69, 41, 13, 48, -59, -93, 34, -83, -60, -96, -100, 79,
            55, -128, 0, 10, -90, 61, -63, -39, 79, 34, -122, 85,
            -72, -63, -31, 127, -78, -79, -32, 92, 23, 49, -86, 30,
            64, 78, -11, -121, -29, 89, -91, 8
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // Indices 16 to 63 form 48 bytes, three 16-byte blocks. The end index 64 needs the table
        // to hold at least that many bytes.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 64)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key is wiped only after decrypt has consumed loadedKey.bytes.
        loadedKey.wipe()
        // The return value is the decoded text with leading and trailing whitespace removed.
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
