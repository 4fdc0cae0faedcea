package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier02 : () -> String {

    /**
     * 32 bytes: a 16-byte IV, then one 16-byte ciphertext block.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        55, -24, 90, -20, -24, -58, -8, -13, -121, 86, 60, 61, -108, 88, 93, -2,
        -72, 78, -17, 7, -103, -112, -24, -101, 67, 38, -94, 121, -101, 63, -111,
        -55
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
