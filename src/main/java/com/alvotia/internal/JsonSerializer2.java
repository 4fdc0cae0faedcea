package com.alvotia.internal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonSerializer2 {

    public static final String itemsKey = ByteDecoder.decode(new byte[]{});
    public static final String countKey = ByteDecoder.decode(new byte[]{});
    public static final String limitKey = ByteDecoder.decode(new byte[]{});
    public static final String enabledKey = ByteDecoder.decode(new byte[]{});

    public static JSONObject toJson(QueryOptions query) {
        try {
            JSONObject json = new JSONObject();

            if (query.items != null) {
                JSONArray array = new JSONArray();
                for (EventRecord2 item : query.items) {
                    array.put(ModelJsonCodec.toJson(item));
                }
                json.put(itemsKey, array);
            }

            if (query.limit != null) {
                json.put(countKey, query.limit.intValue());
            }

            if (query.offset != null) {
                json.put(limitKey, query.offset.intValue());
            }

            if (query.enabled != null) {
                json.put(enabledKey, query.enabled.booleanValue());
            }

            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
