package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier14 : () -> String {

    /**
     * 48 bytes: a 16-byte IV, then 32 bytes, two 16-byte ciphertext blocks.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        1, 32, 43, 102, 33, -86, -23, -40, -86, -12, 41, -48, -122, -85, -34,
        35, -86, -55, -69, -79, -55, -118, 102, -51, -29, -54, 81, -73, 7, 46,
        118, 44, 15, 56, 97, -103, 83, 124, -35, 21, -52, 36, -23, 30, 98, 75,
        -59, 0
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
