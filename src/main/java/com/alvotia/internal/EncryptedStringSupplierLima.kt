package com.alvotia.internal

internal object EncryptedStringSupplierLima: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-27, -32, -32, -46, 1, 120, -56, -67, -111, 76, -7, 20, 36, 34, 122, -10, 10, -99, 23, -33, -83, 8, 59, -22, -21, -39, 56, -14, -77, 41, -21, 57)
        val androidIdBytes = CipherKeyProvider.secretBytes();
        // Bytes 0 to 15 form the nonce passed to AesDecryptor.
        val nonce = data.copyOfRange(0, 16)
        // Bytes 16 to 31, one 16-byte block, are the ciphertext.
        val message = data.copyOfRange(16, 32)
        val aesDecrypter = AesDecryptor(androidIdBytes.bytes, nonce, null)
        val decryptedData = aesDecrypter.decrypt(message)
        androidIdBytes.wipe()
        return String(decryptedData).trim()
    }
}
