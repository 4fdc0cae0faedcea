package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import java.nio.charset.Charset;

import kotlin.text.b;

public final class ConfigStrings {
	public static final String firstString;
	public static final String secondString;

	// Each array is split into its first 16 bytes and the remaining payload before decryption.
	static {
		// Each string gets its own key, which is released once its bytes are decrypted. An
		// exception here fails class initialisation.
		byte[] firstEncrypted = { 61, 0, -98, -46, 65, -115, 70, -30, 113, 97, -35, -33, -119, 127, -124, 120, -113, -105, -81, 5, -63, 12, -100, -118, 119, -43, -99, 63, -71, 101, 7, -117 };
		CipherKey firstKey = CipherKeyProvider.obtainKey();
		byte[] firstHead = kotlin.collections.g.i(0, 16, firstEncrypted);
		byte[] firstBody = kotlin.collections.g.i(16, 32, firstEncrypted);
		byte[] firstDecrypted = new PayloadCipher(firstKey.secret, firstHead, null).decrypt(firstBody);
		firstKey.release();
		Charset charset;
		firstString = kotlin.text.u.N(new String(firstDecrypted, charset = b.a)).toString();
		byte[] secondEncrypted = { -87, -52, -66, 77, -127, -62, -41, 121, 31, -120, 13, 77, 87, -94, 104, -5, -78, -43, 49, -8, -59, 39, 41, -5, -12, 64, -104, 116, 114, -54, -60, 10 };
		CipherKey secondKey = CipherKeyProvider.obtainKey();
		byte[] secondHead = kotlin.collections.g.i(0, 16, secondEncrypted);
		byte[] secondBody = kotlin.collections.g.i(16, 32, secondEncrypted);
		// This line reuses the charset assigned while firstString was built, so the two blocks
		// must stay in this order.
		secondString = a_2.c(secondKey, new PayloadCipher(secondKey.secret, secondHead, null).decrypt(secondBody), charset);
	}
}
