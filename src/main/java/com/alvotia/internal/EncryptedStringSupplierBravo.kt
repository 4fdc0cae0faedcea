package com.alvotia.internal

internal object EncryptedStringSupplierBravo: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(75, 121, 40, -119, -59, -49, -52, -117, 108, 43, 41, 108, -38, 76, 18, -32, -92, 104, -72, -110, -19, 85, -71, 122, -41, 121, -99, -13, 60, 45, 53, 50, -11, -111, 64, 100, 59, -24, -63, 123, -16, 9, 24, -40, 107, -53, -39, -84)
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
