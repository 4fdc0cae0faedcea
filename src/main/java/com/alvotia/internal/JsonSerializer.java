package com.alvotia.internal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializes a SettingsBundle to JSON; fields that are null are left out.
 */
public final class JsonSerializer {

    public static final String listKey1 = ByteDecoder.decode(new byte[]{});
    public static final String listKey2 = ByteDecoder.decode(new byte[]{});
    public static final String listKey3 = ByteDecoder.decode(new byte[]{});
    public static final String flagKey1 = ByteDecoder.decode(new byte[]{});
    public static final String listKey4 = ByteDecoder.decode(new byte[]{});
    public static final String listKey5 = ByteDecoder.decode(new byte[]{});
    public static final String listKey6 = ByteDecoder.decode(new byte[]{});
    public static final String entriesKey = ByteDecoder.decode(new byte[]{});
    public static final String flagKey2 = ByteDecoder.decode(new byte[]{});

    public static JSONObject toJson(SettingsBundle config) {
        try {
            JSONObject obj = new JSONObject();
            if (config.allowList != null) {
                JSONArray arr = new JSONArray();
                for (String s : config.allowList) arr.put(s);
                obj.put(listKey1, arr);
            }
            if (config.denyList != null) {
                JSONArray arr = new JSONArray();
                for (String s : config.denyList) arr.put(s);
                obj.put(listKey2, arr);
            }
            if (config.hosts != null) {
                JSONArray arr = new JSONArray();
                for (String s : config.hosts) arr.put(s);
                obj.put(listKey3, arr);
            }
            if (config.enabled != null) obj.put(flagKey1, config.enabled.booleanValue());
            if (config.paths != null) {
                JSONArray arr = new JSONArray();
                for (String s : config.paths) arr.put(s);
                obj.put(listKey4, arr);
            }
            if (config.headers != null) {
                JSONArray arr = new JSONArray();
                for (String s : config.headers) arr.put(s);
                obj.put(listKey5, arr);
            }
            if (config.tags != null) {
                JSONArray arr = new JSONArray();
                for (String s : config.tags) arr.put(s);
                obj.put(listKey6, arr);
            }
            if (config.sessions != null) {
                JSONArray arr = new JSONArray();
                for (IdentityRecord entry : config.sessions) {
                    JSONObject entryObj = new JSONObject();
                    if (entry.getSessionId() != null) entryObj.put(IdentityRecordKeys.getSessionId(), entry.getSessionId());
                    if (entry.getUserAgent() != null) entryObj.put(IdentityRecordKeys.getUserAgent(), entry.getUserAgent());
                    if (entry.getEnabled() != null) entryObj.put(IdentityRecordKeys.getEnabled(), entry.getEnabled().booleanValue());
                    arr.put(entryObj);
                }
                obj.put(entriesKey, arr);
            }
            if (config.verbose != null) obj.put(flagKey2, config.verbose.booleanValue());
            return obj;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
