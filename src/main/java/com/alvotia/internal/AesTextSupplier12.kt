package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier12 : () -> String {

    /**
     * 32 bytes: a 16-byte IV, then one 16-byte ciphertext block.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -38, 62, -119, -35, 89, -63, -17, 126, 69, 1, 117, -60, 11, 66, 121,
        127, 21, -3, -124, -115, 17, -72, -19, -20, -1, 10, 57, -60, -108, -100,
        33, -73
    )

    override operator fun invoke(): String {
        val lease = CipherKeyProvider.acquireKey()
        val iv = cipherBytes.copyOfRange(0, 16)
        // End index must match the array size; a larger value throws.
        val enc = cipherBytes.copyOfRange(16, 32)
        val plain = AesDecryptor(lease.bytes, iv, null).decrypt(enc)
        // Wipe the key material once the string has been decrypted.
        lease.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
