package com.alvotia.internal

internal object EncryptedStringSupplierTango: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(106, -2, -69, 96, 89, -15, -15, -42, -22, 91, 13, -110, -58, 35, 94, 18, 77, 111, 114, 25, -101, -61, -58, 71, -99, -75, 102, 7, 110, 75, 25, 46)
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
