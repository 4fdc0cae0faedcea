package com.alvotia.internal

internal object EncryptedStringSupplierQuebec: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-4, 97, 70, -119, 101, 60, -80, 53, 85, -62, -25, -69, 27, 87, -109, 81, 42, 88, 34, -106, 24, 67, 91, 36, -16, 7, 120, 9, 87, -79, 89, 103, -92, 21, -109, 11, -8, 5, 124, 48, 21, -42, 105, 116, -102, -39, -10, -99)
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
