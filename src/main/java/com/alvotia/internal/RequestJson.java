package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RequestJson {

    public static final String recordsKey;
    public static final String consentKey;

    // Each key is stored as a 16-byte IV followed by the cipher text.
    static {
        final byte[] recordsBytes = {};
        SecretBytes key = CipherKeyProvider.getKey();
        byte[] iv = java.util.Arrays.copyOfRange(recordsBytes, 0, 16);
        byte[] cipherText = java.util.Arrays.copyOfRange(recordsBytes, 16, 48);
        byte[] secretBytes = new AesDecryptor(key.bytes, iv, null).decrypt(cipherText);
        key.wipe();
        Charset charsetUTF_8 = Charsets.UTF_8;
        recordsKey = kotlin.text.StringsKt.trim((CharSequence) new String(secretBytes, charsetUTF_8)).toString();
        final byte[] consentBytes = {};
        SecretBytes key2 = CipherKeyProvider.getKey();
        byte[] iv2 = java.util.Arrays.copyOfRange(consentBytes, 0, 16);
        byte[] cipherText2 = java.util.Arrays.copyOfRange(consentBytes, 16, 32);
        consentKey = a_2.c(key2, new AesDecryptor(key2.bytes, iv2, null).decrypt(cipherText2), charsetUTF_8);
    }

    public static JSONObject toJson(ScanResult2 sessionDataRequest) {
        try {
            JSONObject json = new JSONObject();
            if (sessionDataRequest.items != null) {
                JSONArray array = new JSONArray();
                for (EventPayload2 sessionData : sessionDataRequest.items) {
                    JSONObject record = new JSONObject();
                    if (sessionData.id != null) {
                        record.put(SessionDataKeys.idKey, sessionData.id);
                    }
                    if (sessionData.name != null) {
                        record.put(SessionDataKeys.nameKey, sessionData.name);
                    }
                    if (sessionData.type != null) {
                        record.put(SessionDataKeys.typeKey, sessionData.type);
                    }
                    if (sessionData.count != null) {
                        record.put(SessionDataKeys.countKey, sessionData.count.intValue());
                    }
                    if (sessionData.startTime != null) {
                        record.put(SessionDataKeys.startTimeKey, sessionData.startTime.longValue());
                    }
                    if (sessionData.source != null) {
                        record.put(SessionDataKeys.sourceKey, sessionData.source);
                    }
                    record.put(SessionDataKeys.enabledKey, sessionData.enabled);
                    if (sessionData.tags != null) {
                        JSONArray tags = new JSONArray();
                        for (String tag : sessionData.tags) {
                            tags.put(tag);
                        }
                        record.put(SessionDataKeys.tagsKey, tags);
                    }
                    if (sessionData.endTime != null) {
                        record.put(SessionDataKeys.endTimeKey, sessionData.endTime.longValue());
                    }
                    array.put(record);
                }
                json.put(recordsKey, array);
            }
            if (sessionDataRequest.enabled != null) {
                json.put(consentKey, sessionDataRequest.enabled.booleanValue());
            }
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the checked JSONException without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
