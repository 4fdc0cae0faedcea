package com.alvotia.internal

internal object EncryptedStringSupplierPapa: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(108, -126, 8, -115, -97, -18, 19, 12, 100, 4, -70, 48, 16, -115, 33, -78, 74, -90, 39, 3, -38, -55, -41, -56, -27, -89, 15, -82, 57, -53, 25, -99)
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
