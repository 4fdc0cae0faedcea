package com.alvotia.internal

/** Decrypts an embedded string: the first 16 bytes are the IV, the rest the ciphertext. */
internal object AesTextSupplier05 : () -> String {

    /**
     * 48 bytes: a 16-byte IV, then 32 bytes, two 16-byte ciphertext blocks.
     */
    private val cipherBytes: ByteArray = byteArrayOf(
        -118, 75, -79, 75, 39, 13, -27, -24, -48, -125, 56, -80, 35, -81, -67,
        11, 42, -17, -50, 113, 52, -28, -117, -97, 107, 116, 7, -13, -101, 35,
        -112, 3, -20, 76, -128, 7, -9, 25, 66, -69, -71, 1, -61, 32, -21, -73,
        53, 105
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
