package com.alvotia.internal

internal object EncryptedStringSupplierAlpha: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-23, 118, 115, 85, 85, -87, 123, -67, 17, 35, 73, 2, 111, -11, 121, -14, -76, 21, 12, 9, -33, -20, 123, 41, -117, 64, -40, 100, -72, 98, 120, 4)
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
