/*
 * Being an object that implements () -> String, it is called like a function. Each call rebuilds
 * the byte table, decrypts it afresh and returns the text, with nothing cached between calls.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier02 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            96, 63, 50, -33, 76, -85, 93, 28, 66, -9, -62, 4, -21, -114, -69, 100,
            103, 84, 123, 40, 80, -46, -79, -64, 11, 42, 52, -40, -37, -57, 124, -1,
            -46, 21, 53, 99, 58, 2, 19, -88, 93, 90, 66, 20,
            17, -74, -52, -66, -11, 6, 90, 41, 113, -39, -55, 49,
            -7, 41, 98, 89, -80, 106, 12, 62
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // Bytes 16 to 63 form a 48-byte ciphertext, which is three blocks. copyOfRange throws if
        // the array holds fewer than 64 bytes.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 64)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // Wiping comes after decrypt because the decryptor was built from these same key bytes.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
