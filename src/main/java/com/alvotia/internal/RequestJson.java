package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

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
        consentKey = KeyAndTextSteps.textAfterWipe(key2, new AesDecryptor(key2.bytes, iv2, null).decrypt(cipherText2), charsetUTF_8);
    }

    public static JSONObject toJson(ScanResult2 sessionDataRequest) {
        try {
            JSONObject json = new JSONObject();
            if (sessionDataRequest.getItems() != null) {
                JSONArray array = new JSONArray();
                for (EventPayload2 sessionData : sessionDataRequest.getItems()) {
                    JSONObject record = new JSONObject();
                    if (sessionData.getId() != null) {
                        record.put(SessionDataKeys.idKey, sessionData.getId());
                    }
                    if (sessionData.getName() != null) {
                        record.put(SessionDataKeys.nameKey, sessionData.getName());
                    }
                    if (sessionData.getType() != null) {
                        record.put(SessionDataKeys.typeKey, sessionData.getType());
                    }
                    if (sessionData.getCount() != null) {
                        record.put(SessionDataKeys.countKey, sessionData.getCount().intValue());
                    }
                    if (sessionData.getStartTime() != null) {
                        record.put(SessionDataKeys.startTimeKey, sessionData.getStartTime().longValue());
                    }
                    if (sessionData.getSource() != null) {
                        record.put(SessionDataKeys.sourceKey, sessionData.getSource());
                    }
                    record.put(SessionDataKeys.enabledKey, sessionData.getEnabled());
                    if (sessionData.getTags() != null) {
                        JSONArray tags = new JSONArray();
                        for (String tag : sessionData.getTags()) {
                            tags.put(tag);
                        }
                        record.put(SessionDataKeys.tagsKey, tags);
                    }
                    if (sessionData.getEndTime() != null) {
                        record.put(SessionDataKeys.endTimeKey, sessionData.getEndTime().longValue());
                    }
                    array.put(record);
                }
                json.put(recordsKey, array);
            }
            if (sessionDataRequest.getEnabled() != null) {
                json.put(consentKey, sessionDataRequest.getEnabled().booleanValue());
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
