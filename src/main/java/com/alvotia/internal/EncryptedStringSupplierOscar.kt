package com.alvotia.internal

internal object EncryptedStringSupplierOscar: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-7, -69, -4, -12, -52, 51, 63, 76, 56, -53, -50, -18, 24, -107, 77, -92, 16, 25, 92, 14, -20, 80, 54, -11, -41, -101, -113, 71, -119, -18, -40, -30, 69, 96, 14, 104, 33, -105, 37, 8, -50, 52, 124, 114, -64, 15, 9, 91)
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
