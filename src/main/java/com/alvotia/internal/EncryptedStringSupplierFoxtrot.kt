package com.alvotia.internal

internal object EncryptedStringSupplierFoxtrot: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-74, 97, 16, 105, -25, 76, 35, -42, 51, 47, 124, 26, -36, -28, -68, 44, 2, 82, -51, -38, 60, -85, 48, -54, 91, -42, 48, -99, 119, -7, 110, -30)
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
