package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier20 : () -> String {

    /**
     * 32 bytes: a 16-byte IV, then one 16-byte ciphertext block.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -22, -91, 120, -1, -75, -127, 108, -35, 127, -43, 36, -7, -29, -75,
        -121, -52, 113, -111, 89, 115, 33, -75, 8, -115, 73, -43, 25, -82, -60,
        -26, 25, 87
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
