package com.alvotia.internal

internal object EncryptedStringSupplierHotel: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(123, -22, 57, -39, 122, 76, -37, 104, 65, -52, 95, -124, -94, 118, -66, 29, -77, 2, -125, 2, 37, -15, -23, -36, -97, -34, -67, 14, -104, 48, -36, 61, 59, -76, -41, 6, 27, 61, 115, 119, 72, 69, 114, 17, -70, 77, -86, 17)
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
