package com.alvotia.internal

internal object EncryptedStringSupplierKilo: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(126, -30, 36, 113, -37, -22, 104, 124, -61, -19, 22, -71, -81, 47, -64, -46, -72, 104, -7, -22, 99, -7, 30, -34, -43, 90, -29, 61, -27, 57, 58, -96)
        val androidIdBytes = CipherKeyProvider.secretBytes();
        // The first 16 bytes of data are the nonce.
        val nonce = data.copyOfRange(0, 16)
        // The other 16 bytes, indices 16 to 31, are the ciphertext.
        val message = data.copyOfRange(16, 32)
        val aesDecrypter = AesDecryptor(androidIdBytes.bytes, nonce, null)
        val decryptedData = aesDecrypter.decrypt(message)
        androidIdBytes.wipe()
        return String(decryptedData).trim()
    }
}
