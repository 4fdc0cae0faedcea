/*
 * Decrypts a fixed 64-byte array, the longest here, on every call using a key from
 * CipherKeyProvider, releases the key holder once decryption returns, and returns the plaintext
 * decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier223: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-95, 66, 55, -117, 66, 37, 106, -66, 44, 118, -53, -60, -103, -56, 103, -28, 88, -26, -18, -99, 82, -71, -124, -36, 56, 32, 10, 55, -61, 20, -30, -39, 101, 55, 71, -35, 118, -41, -31, 127, 4, -17, -123, 109, 25, 53, -57, 61, 59, -68, -29, -46, -101, 51, 7, -108, -62, 106, 61, -61, 3, 68, -69, 120)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The constructor received indices 0 to 15, so indices 16 to 63 make a 48-byte decrypt input,
    // three 16-byte blocks.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 64))
    keyHolder.release()
    // trim removes whitespace only at the two ends of the decoded text; whitespace inside the
    // string is kept.
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
