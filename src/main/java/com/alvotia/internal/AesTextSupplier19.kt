package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier19 : () -> String {

    /**
     * 64 bytes: a 16-byte IV, then 48 bytes, three 16-byte ciphertext blocks.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -7, -96, 54, -78, -14, -74, -12, -102, -15, -31, 25, 87, -51, -99, -45,
        -126, 43, 53, 90, 62, 36, -28, 69, -117, 85, -1, -6, 55, 66, -119, 67,
        124, 125, 95, 5, -67, -123, 59, -42, -34, 47, 30, -1, 70, -117, 51, -71,
        -61, -92, -123, 50, -9, -121, 93, -47, -105, 112, -38, -86, 7, -67, -105,
        110, 66
    )

    override operator fun invoke(): String {
        val lease = CipherKeyProvider.acquireKey()
        val iv = cipherBytes.copyOfRange(0, 16)
        // End index 64 must equal the array size; copyOfRange throws if it is larger and drops any
        // trailing bytes.
        val enc = cipherBytes.copyOfRange(16, 64)
        val plain = AesDecryptor(lease.bytes, iv, null).decrypt(enc)
        // Wipe the key material once the string has been decrypted.
        lease.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
