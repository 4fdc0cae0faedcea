package com.alvotia.internal

internal object EncryptedStringSupplierNovember: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(40, 59, 19, 120, -122, -71, -125, 75, 103, 122, -36, 98, -27, -13, 86, 70, 75, -12, 21, -15, 53, 92, 46, -34, 120, -104, 42, 40, 15, -121, -56, 123)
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
