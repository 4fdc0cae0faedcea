/*
 * Decrypts a fixed 48-byte array on each call using a key obtained from CipherKeyProvider,
 * releases the key holder after decryption, and returns the plaintext decoded as UTF-8 and
 * trimmed.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier203: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(10, -88, -92, 79, 103, 100, -56, -25, 114, -79, 110, 54, 11, 102, 34, -53, 109, 54, 2, -74, 43, 15, 112, -64, 53, 111, -21, 19, 58, -80, -105, -69, -6, 45, -41, -127, -49, 106, -45, 120, -73, -63, 65, 100, 40, -34, 21, 101)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The constructor took indices 0 to 15 of the 48 bytes; the remaining 32, indices 16 to 47,
    // are decrypted in this call.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
