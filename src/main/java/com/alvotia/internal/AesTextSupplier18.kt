package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier18 : () -> String {

    /**
     * 80 bytes: a 16-byte IV, then 64 bytes, four 16-byte ciphertext blocks.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -45, -80, -73, -36, -5, -103, 54, -70, 68, 58, 59, -88, -69, 56, -74,
        23, 22, -109, -33, -98, 103, 1, -58, 81, -100, -30, 125, 24, -102, -121,
        -80, 107, 110, 115, -115, 107, -107, 47, 2, -70, -70, 24, -97, -120, 115,
        2, -29, -106, -105, 44, 98, 11, -119, 111, -89, -17, -119, -52, 103, 81,
        -69, -127, -70, -72, -51, -94, 103, -94, 119, 34, 23, 47, 72, -122, -55,
        -93, 62, -91, -7, 4
    )

    override operator fun invoke(): String {
        val lease = CipherKeyProvider.acquireKey()
        val iv = cipherBytes.copyOfRange(0, 16)
        // End index 80 must equal the array size; copyOfRange throws if it is larger and drops any
        // bytes past it.
        val enc = cipherBytes.copyOfRange(16, 80)
        val plain = AesDecryptor(lease.bytes, iv, null).decrypt(enc)
        // Wipe the key material once the string has been decrypted.
        lease.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
