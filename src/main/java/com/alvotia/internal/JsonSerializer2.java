/*
 * Turns a QueryOptions into a JSONObject, writing each field only when it is non-null, so absent
 * fields are left out rather than written as null. Items are encoded one by one through
 * ModelJsonCodec. The four key strings are decoded once, when the class loads.
 */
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

            if (query.getItems() != null) {
                JSONArray array = new JSONArray();
                // Array order follows the order of getItems, and an empty list still writes an
                // empty array.
                for (EventRecord2 item : query.getItems()) {
                    array.put(ModelJsonCodec.toJson(item));
                }
                json.put(itemsKey, array);
            }

            if (query.getLimit() != null) {
                // The limit is stored under countKey. The offset on the next field is stored under
                // limitKey.
                json.put(countKey, query.getLimit().intValue());
            }

            if (query.getOffset() != null) {
                json.put(limitKey, query.getOffset().intValue());
            }

            if (query.getEnabled() != null) {
                json.put(enabledKey, query.getEnabled().booleanValue());
            }

            return json;
        } catch (Throwable thrown) {
            // sneakyThrow throws the original exception itself, including JSONException, so the
            // outer throw is never reached and callers see that exception as it is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
