/*
 * Decrypts two JSON field names at class load and uses them to encode a ConfigBundle. The bundle's
 * key collection becomes a JSON array and its string map becomes a nested object. Each part is
 * left out when its getter returns null, so a bundle with both getters null encodes as {}.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigJsonEncoder {
	public static final String tagsKey;
	public static final String mapKey;

	static {
		byte[] encoded = {};
		SecretBytes masterKey = CipherKeyProvider.getKey();
		byte[] encryptedNameAndBody = java.util.Arrays.copyOfRange(encoded, 0, 16);
		byte[] iv = java.util.Arrays.copyOfRange(encoded, 16, 32);
		byte[] decrypted = new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv);
		masterKey.wipe();
		Charset charset = Charsets.UTF_8;
		tagsKey = kotlin.text.StringsKt.trim((CharSequence) new String(decrypted, charset)).toString();

		encoded = new byte[] {};
		masterKey = CipherKeyProvider.getKey();
		encryptedNameAndBody = java.util.Arrays.copyOfRange(encoded, 0, 16);
		iv = java.util.Arrays.copyOfRange(encoded, 16, 32);
		mapKey = KeyAndTextSteps.textAfterWipe(masterKey, new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv), charset);
	}
	
	/**
	 * Each getter is called twice, once for the null check and once for use, so it must return the
	 * same content both times. For example, keys ["a","b"] and values {"x":"1"} give an object
	 * holding the array under tagsKey and {"x":"1"} under mapKey.
	 */
	public static JSONObject toJson(ConfigBundle configBundle) {
		try {
			JSONObject json = new JSONObject();
			
			if (configBundle.getKeys() != null) {
				JSONArray jsonTags = new JSONArray();
				Iterator<String> iterator = configBundle.getKeys().iterator();
				
				while (iterator.hasNext()) {
					String tag = iterator.next();
					// Tags keep the collection's iteration order in the array.
					jsonTags.put(tag);
				} 
				
				json.put(tagsKey, jsonTags);
			} 

			if (configBundle.getValues() != null) {
				JSONObject customProperties = new JSONObject();
				
				for (Map.Entry<String, String> entry : configBundle.getValues().entrySet()) {
					// A null map key makes put throw JSONException, which leaves through
					// sneakyThrow. With Android's org.json, a null value removes that key, so the
					// entry is dropped.
					customProperties.put(entry.getKey(), entry.getValue());
				} 
				
				json.put(mapKey, customProperties);
			} 
			
			return json;
		} catch (Throwable thrown) {
			// The throw keyword is only for the compiler. sneakyThrow throws the original
			// throwable itself and never returns.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
