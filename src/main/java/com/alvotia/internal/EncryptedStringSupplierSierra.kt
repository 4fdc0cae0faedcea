package com.alvotia.internal

internal object EncryptedStringSupplierSierra: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(119, 18, -58, 63, 40, -72, 98, 2, 55, -71, -92, 46, 48, 12, -63, 49, 76, 60, 28, -94, -18, 13, -49, -78, -58, 7, -123, 93, 56, 106, -50, -22, -72, -50, 113, -121, -70, 64, -69, 82, 16, -103, -60, -60, -47, 56, 7, -17)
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
