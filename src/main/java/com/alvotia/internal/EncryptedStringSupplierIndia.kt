package com.alvotia.internal

internal object EncryptedStringSupplierIndia: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(53, -41, -101, -8, -31, 11, -81, -108, -121, -116, 50, 50, 86, 118, 41, -44, 105, 62, 33, -113, -32, -57, 101, 80, -79, 56, -3, 57, 112, 47, 89, -18, -97, -118, 115, 74, 4, 70, -88, -51, -4, -68, 39, -41, 101, 7, 126, -59)
        val androidIdBytes = CipherKeyProvider.secretBytes();
        // Bytes 0 to 15 form the nonce passed to AesDecryptor.
        val nonce = data.copyOfRange(0, 16)
        // Bytes 16 to 47, two 16-byte blocks, are the ciphertext; copyOfRange excludes index 48.
        val message = data.copyOfRange(16, 48)
        val aesDecrypter = AesDecryptor(androidIdBytes.bytes, nonce, null)
        val decryptedData = aesDecrypter.decrypt(message)
        androidIdBytes.wipe()
        return String(decryptedData).trim()
    }
}
