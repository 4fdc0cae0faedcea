package com.alvotia.internal

internal object EncryptedStringSupplierCharlie: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(82, -10, -53, 43, 82, -120, -119, 113, 94, -46, 19, 119, -38, 99, 66, -65, -20, 122, -60, 32, 74, 102, -45, 19, 54, 2, -85, -17, 63, -83, -11, 35)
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
