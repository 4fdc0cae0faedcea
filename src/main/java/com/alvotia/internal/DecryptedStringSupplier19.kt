/*
 * Turns a constant 48-byte table into text whenever it is invoked. It decrypts bytes 16 to 47 with
 * the shared key and the first 16 bytes as IV.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier19 : () -> String {
    override fun invoke(): String = run {
        val loadedKeyMaterial = byteArrayOf(
            -111, 34, 101, -55, -41, 101, 88, -62, -75, 105, 77, 30, 33, 75, 28, 65,
            18, 22, -108, 81, 80, 67, 60, 41, 42, -10, 16, 5,
            42, -107, 116, -56, 35, 20, -12, -36, -113, -85, -40, -115,
            -110, 47, 56, -14, -52, -68, -15, 52
        )
        val loadedKey = CipherKeyProvider.secretBytes()
        val loadedIv = loadedKeyMaterial.copyOfRange(0, 16)
        // copyOfRange throws if the table is shorter than 48 bytes, so the table size and this
        // index must agree.
        val loadedCiphertext = loadedKeyMaterial.copyOfRange(16, 48)
        val loadedPlaintext = AesDecryptor(loadedKey.bytes, loadedIv, null).decrypt(loadedCiphertext)
        // The key handle is cleared only after decryption has finished.
        loadedKey.wipe()
        String(loadedPlaintext, Charsets.UTF_8).trim()
    }
}
