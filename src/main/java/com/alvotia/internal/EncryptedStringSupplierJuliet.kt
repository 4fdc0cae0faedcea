package com.alvotia.internal

internal object EncryptedStringSupplierJuliet: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(108, 101, -60, 119, -9, -71, 59, 43, 47, 95, 99, -116, -21, -71, 21, -58, -43, -108, -73, 43, -122, 102, -95, 59, 83, -42, 49, -40, 7, 56, 47, -45, -13, -26, 74, -67, 51, 61, -29, 22, 29, 91, 107, 43, -1, 91, -55, -95)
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
