package com.alvotia.internal

internal object EncryptedStringSupplierRomeo: () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-28, 111, 53, -118, -90, 18, -84, -111, -90, -61, -54, 58, -65, 53, 29, -38, 52, 53, 1, 16, -76, 67, -5, -23, 69, -103, 124, 1, 104, -46, -67, -77, -66, 32, 62, 40, -119, -64, 45, 101, -47, -120, 80, -115, -110, 18, -92, -68)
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
