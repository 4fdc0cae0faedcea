package com.alvotia.internal

internal object EncryptedStringSupplierDelta: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-72, 68, 15, 58, 41, -33, -79, 23, 22, 120, -117, 44, 45, 66, 124, -8, 111, -75, -12, 29, -68, -126, -75, 89, 95, -75, -82, -63, -119, -8, -27, 114, -12, 108, 120, 31, 10, -93, 115, 90, -56, -82, 14, -40, -22, -21, 35, 124)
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
