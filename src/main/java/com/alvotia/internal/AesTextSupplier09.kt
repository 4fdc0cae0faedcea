package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier09 : () -> String {

    /**
     * 48 bytes: a 16-byte IV, then 32 bytes, two 16-byte ciphertext blocks.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        60, -109, 78, 76, -125, -60, 103, 4, 43, 69, -44, -37, 93, 34, 53, -99,
        115, 76, 102, 94, 43, 52, -93, -116, -109, -29, -86, 117, 5, -37, -60,
        -75, 11, 44, -84, -57, 89, 109, 117, 29, -86, -33, 18, -94, -70, -82, 1,
        -115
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
