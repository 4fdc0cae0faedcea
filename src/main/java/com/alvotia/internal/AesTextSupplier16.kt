package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier16 : () -> String {

    /**
     * 48 bytes: a 16-byte IV, then 32 bytes, two 16-byte ciphertext blocks.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        23, 101, -91, -76, 72, 12, -92, -38, 62, -21, -33, 125, 111, 80, 113,
        -59, -101, 47, -24, -52, 82, -127, 97, -72, -59, -69, -5, -96, 104, 13,
        33, 1, 43, -39, -85, 116, -11, -90, -89, 71, -75, -4, 40, 55, -126, 52,
        -60, 84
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
