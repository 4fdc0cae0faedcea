package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier13 : () -> String {

    /**
     * 48 bytes: a 16-byte IV, then 32 bytes, two 16-byte ciphertext blocks.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -19, 76, 42, 38, 16, 118, 90, -24, 110, 108, 27, -70, 53, -41, -56,
        26, -102, -55, -99, 13, 23, 103, -116, -27, 86, -99, -32, 6, 98, -49, -12,
        80, 80, 5, 34, -53, 124, 41, 60, -125, -69, -65, 84, -128, -103, 96, 66,
        87
    )

    override operator fun invoke(): String {
        val lease = CipherKeyProvider.acquireKey()
        val iv = cipherBytes.copyOfRange(0, 16)
        // End index 48 must match the array size; a larger value throws.
        val enc = cipherBytes.copyOfRange(16, 48)
        val plain = AesDecryptor(lease.bytes, iv, null).decrypt(enc)
        // Wipe the key material once the string has been decrypted.
        lease.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
