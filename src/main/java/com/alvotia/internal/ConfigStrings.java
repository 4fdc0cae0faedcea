/*
 * Decrypts two 32-byte constants once, when the class is first initialized, and exposes the
 * results as trimmed UTF-8 strings. Each decryption takes a fresh SecretBytes key from
 * CipherKeyProvider, gives AesDecryptor the key and the leading 16 bytes, decrypts the trailing
 * 16, and releases the key before the next step.
 */
package com.alvotia.internal;

import java.nio.charset.Charset;


public final class ConfigStrings {
	public static final String firstString;
	public static final String secondString;

	// Each array is split into its first 16 bytes and the remaining payload before decryption.
	static {
		byte[] firstEncrypted = { 61, 0, -98, -46, 65, -115, 70, -30, 113, 97, -35, -33, -119, 127, -124, 120, -113, -105, -81, 5, -63, 12, -100, -118, 119, -43, -99, 63, -71, 101, 7, -117 };
		SecretBytes firstKey = CipherKeyProvider.obtainKey();
		byte[] firstHead = java.util.Arrays.copyOfRange(firstEncrypted, 0, 16);
		byte[] firstBody = java.util.Arrays.copyOfRange(firstEncrypted, 16, 32);
		byte[] firstDecrypted = new AesDecryptor(firstKey.bytes, firstHead, null).decrypt(firstBody);
		firstKey.release();
		Charset charset;
		// charset is assigned inline so the second string reuses UTF-8; trim strips leading and
		// trailing characters at or below U+0020 from the decoded text.
		firstString = new String(firstDecrypted, charset = java.nio.charset.StandardCharsets.UTF_8).trim();
		byte[] secondEncrypted = { -87, -52, -66, 77, -127, -62, -41, 121, 31, -120, 13, 77, 87, -94, 104, -5, -78, -43, 49, -8, -59, 39, 41, -5, -12, 64, -104, 116, 114, -54, -60, 10 };
		SecretBytes secondKey = CipherKeyProvider.obtainKey();
		byte[] secondHead = java.util.Arrays.copyOfRange(secondEncrypted, 0, 16);
		byte[] secondBody = java.util.Arrays.copyOfRange(secondEncrypted, 16, 32);
		byte[] secondDecrypted = new AesDecryptor(secondKey.bytes, secondHead, null).decrypt(secondBody);
		secondKey.release();
		secondString = new String(secondDecrypted, charset).trim();
	}
}
