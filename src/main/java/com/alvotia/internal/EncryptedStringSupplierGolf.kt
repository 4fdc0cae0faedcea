package com.alvotia.internal

internal object EncryptedStringSupplierGolf: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(110, -45, -72, 83, -120, -66, 52, 49, 83, -36, 118, -125, -91, 8, 66, 69, -70, 91, -39, 4, -45, -4, -10, 46, 117, 61, -94, -8, 18, 118, 82, 85)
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
