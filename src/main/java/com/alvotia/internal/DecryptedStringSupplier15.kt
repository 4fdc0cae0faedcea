/*
 * As a callable object, it decrypts a fixed 32-byte table into trimmed UTF-8 text each time. The
 * key is wiped before the string is built.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier15 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            16, -36, -88, 40, -127, -9, -92, 55, -79, -27, -105, 91, 21, 48, -128, 82,
            -31, -25, 51, -118, -126, 56, 72, 61, -93, 69, 42, -115, -108, 26, 92, 26
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // After the 16-byte IV, exactly 16 bytes remain to decrypt.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 32)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        loadedKey.wipe()
        // trim drops leading and trailing whitespace from the plaintext.
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
