package com.alvotia.internal

internal object EncryptedStringSupplierEcho: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-42, 99, -2, -88, 73, 93, 26, -9, 83, -103, -104, -35, -81, -12, -96, -127, 126, -118, -19, -105, 28, -52, 126, 125, 27, 26, 39, 111, -15, -68, -54, 9)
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
