package com.alvotia.internal

internal object EncryptedStringSupplierVictor: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-89, -8, 37, 63, -121, -32, -101, -93, 104, 118, -23, -124, -28, -71, -121, -30, -17, -87, -118, -59, -24, -16, 125, 109, 70, 63, -9, 119, -112, -24, -52, 38)
        val androidIdBytes = CipherKeyProvider.secretBytes();
        // The first 16 bytes of data are the nonce.
        val nonce = data.copyOfRange(0, 16)
        // The other 16 bytes, indices 16 to 31, are the ciphertext.
        val message = data.copyOfRange(16, 32)
        val aesDecrypter = AesDecryptor(androidIdBytes.bytes, nonce, null)
        val decryptedData = aesDecrypter.decrypt(message)
        androidIdBytes.wipe()
        // Leading and trailing whitespace is stripped from the decoded text.
        return String(decryptedData).trim()
    }
}
