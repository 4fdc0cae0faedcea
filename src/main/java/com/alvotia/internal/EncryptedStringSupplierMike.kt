package com.alvotia.internal

internal object EncryptedStringSupplierMike: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-121, 21, 110, -18, -25, -40, -8, 2, -62, 0, -76, -123, 53, -90, 52, -122, -17, -115, -37, 91, 116, -21, 57, 27, -24, 22, 76, 62, -114, 28, 99, 51, -97, -119, -104, -32, 10, -95, 118, 114, 5, -18, 109, -5, -57, 77, -44, 24)
        val androidIdBytes = CipherKeyProvider.secretBytes();
        // The first 16 bytes of data are the nonce.
        val nonce = data.copyOfRange(0, 16)
        // Indices 16 to 47, the other 32 bytes, are the ciphertext; the end index is exclusive.
        val message = data.copyOfRange(16, 48)
        val aesDecrypter = AesDecryptor(androidIdBytes.bytes, nonce, null)
        val decryptedData = aesDecrypter.decrypt(message)
        androidIdBytes.wipe()
        return String(decryptedData).trim()
    }
}
