package com.alvotia.internal

internal object EncryptedStringSupplierUniform: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-37, 110, -52, -53, 126, -107, 46, 36, 4, -56, -81, 125, 107, 124, -7, 40, -100, 111, 109, -76, 117, -7, 33, 110, -67, 9, 2, 38, -72, 65, 46, -102)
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
