package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier15 : () -> String {

    /**
     * 32 bytes: a 16-byte IV, then one 16-byte ciphertext block.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -121, -36, -115, 89, -21, -46, 30, 122, 13, 56, 108, 3, -53, 125, -77,
        65, -87, 24, 108, 1, 71, 118, -60, -127, -33, -40, -97, -39, 54, 4, -105,
        114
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
