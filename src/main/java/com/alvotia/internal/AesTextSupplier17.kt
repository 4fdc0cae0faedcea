package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier17 : () -> String {

    /**
     * 32 bytes: a 16-byte IV, then one 16-byte ciphertext block.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -61, 43, 21, 66, -103, -33, 6, 59, 61, 88, 42, -77, 79, 112, -25, -56,
        -12, 15, 86, -38, 47, -28, 16, -124, 46, 66, 119, -31, -4, 82, -17, 17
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
