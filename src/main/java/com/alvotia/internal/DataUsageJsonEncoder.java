/*
 * Decrypts one JSON field name at class load and uses it to wrap a DurationMap's string-to-long
 * entries in a nested object. For example, {"x":5} becomes an object holding {"x":5} under
 * countKey.
 */
package com.alvotia.internal;

import java.util.Map;

import kotlin.text.Charsets;

import org.json.JSONObject;

public final class DataUsageJsonEncoder {
	public static final String countKey;

	static {
		byte[] encoded = {};
		SecretBytes masterKey = CipherKeyProvider.getKey();
		byte[] encryptedNameAndBody = java.util.Arrays.copyOfRange(encoded, 0, 16);
		byte[] iv = java.util.Arrays.copyOfRange(encoded, 16, 32);
		byte[] decrypted = new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv);
		masterKey.wipe();
		countKey = kotlin.text.StringsKt.trim((CharSequence) new String(decrypted, Charsets.UTF_8)).toString();
	}
	
	public static JSONObject toJson(DurationMap durationMap) {
		try {
			JSONObject json = new JSONObject();
			JSONObject durationJson = new JSONObject();
			
			// Unlike the config encoder, getValues is not null-checked. A null map, or a null Long
			// unboxed by longValue, throws NullPointerException, which the catch rethrows
			// unchanged.
			for (Map.Entry<String, Long> entry : durationMap.getValues().entrySet()) {
				durationJson.put(entry.getKey(), entry.getValue().longValue());
			} 
			
			json.put(countKey, durationJson);
			
			return json;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
