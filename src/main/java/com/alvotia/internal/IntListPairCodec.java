/*
 * toJson writes the queue's primary and secondary id lists as JSON integer arrays under two keys.
 * fromJson requires both keys, reads every element as an int, and builds a new TokenQueue with
 * each list in array order. Any exception in either direction, including the checked
 * JSONException, is rethrown unchanged through sneakyThrow. Both keys are static finals set in the
 * static initializer, which the language runs before either method can use them.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;
import java.util.ArrayList;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts an TokenQueue to and from a JSON object with two integer arrays, stored under keys
 * that are decrypted when the class loads.
 */
public final class IntListPairCodec {
    public static JSONObject toJson(TokenQueue intListPair) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray primaryIdsJsonArray = new JSONArray();
            // Each element is cast to Number, so a non-numeric entry throws ClassCastException. A
            // Double of 3.9 is truncated to 3.
            for (Object primaryId : intListPair.getPrimaryIds()) primaryIdsJsonArray.put(((Number) primaryId).intValue());
            jsonObject.put(firstListKey, primaryIdsJsonArray);
            JSONArray secondaryIdsJsonArray = new JSONArray();
            for (Object secondaryId : intListPair.getSecondaryIds()) secondaryIdsJsonArray.put(((Number) secondaryId).intValue());
            jsonObject.put(secondListKey, secondaryIdsJsonArray);
            return jsonObject;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static TokenQueue fromJson(JSONObject jsonObject) {
        try {
            // isNull is true both for a missing key and for an explicit JSON null, and both are
            // rejected. An empty array is accepted and yields an empty list.
            if (jsonObject.isNull(firstListKey)) throw new IllegalArgumentException("Non-nullable field missing in JSON.");
            final ArrayList<Integer> primaryIds = new ArrayList<>();
            JSONArray primaryIdsJsonArray = jsonObject.getJSONArray(firstListKey);
            int primaryCount = primaryIdsJsonArray.length();
            // getInt also accepts numeric strings, so "7" becomes 7. A non-numeric entry throws
            // JSONException, which is rethrown as is.
            for (int i = 0; i < primaryCount; i++) primaryIds.add(primaryIdsJsonArray.getInt(i));
            if (jsonObject.isNull(secondListKey)) throw new IllegalArgumentException("Non-nullable field missing in JSON.");
            final ArrayList<Integer> secondaryIds = new ArrayList<>();
            JSONArray secondaryIdsJsonArray = jsonObject.getJSONArray(secondListKey);
            int secondaryCount = secondaryIdsJsonArray.length();
            for (int i = 0; i < secondaryCount; i++) secondaryIds.add(secondaryIdsJsonArray.getInt(i));
            return new TokenQueue(primaryIds, secondaryIds);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t) to satisfy
        // definite-return rules.
        throw (T) thrown;
    }

    public static final String firstListKey;
    public static final String secondListKey;

    // Both JSON keys are stored encrypted and decrypted once when the class is loaded.
    static {
        // The layout is the same as for the second key: bytes 0 to 15 are the IV and bytes 16 to
        // 31 are the ciphertext.
        byte[] firstKeyData = {18, 53, -55, -114, -93, -50, 0, 124, 87, -69, 0, 27, -77, -101, -104, 33, 117, -3, 98, 105,
                -43, 58, -75, 100, 125, 65, -8, -18, 124, -122, -104, -88};
        SecretBytes keyMaterial = KeyMaterialProvider.acquire();
        byte[] firstIv = java.util.Arrays.copyOfRange(firstKeyData, 0, 16);
        byte[] firstCipherText = java.util.Arrays.copyOfRange(firstKeyData, 16, 32);
        byte[] firstPlainText = new AesDecryptor(keyMaterial.getKey(), firstIv, null).decrypt(firstCipherText);
        keyMaterial.release();
        Charset charset = Charsets.UTF_8;
        firstListKey = kotlin.text.StringsKt.trim((CharSequence) new String(firstPlainText, charset)).toString();
        byte[] secondKeyData = {60, 40, 122, 118, -66, -125, 54, 32, -3, -111, -59, 68, -72, -13, -12, 113, -77, -126, 24, 46,
                74, -21, 51, -118, 44, 35, 60, 72, 28, 17, 11, -118};
        SecretBytes secondKeyMaterial = KeyMaterialProvider.acquire();
        byte[] secondIv = java.util.Arrays.copyOfRange(secondKeyData, 0, 16);
        byte[] secondCipherText = java.util.Arrays.copyOfRange(secondKeyData, 16, 32);
        // Unlike the first key, this one has no explicit release or trim here. The key material,
        // plaintext and charset all go to textAfterWipe.
        secondListKey = KeyAndTextSteps.textAfterWipe(secondKeyMaterial,
                new AesDecryptor(secondKeyMaterial.getKey(), secondIv, null).decrypt(secondCipherText), charset);
    }
}
