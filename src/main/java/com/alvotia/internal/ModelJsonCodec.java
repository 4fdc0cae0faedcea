/*
 * Converts EventRecord2 to and from a JSONObject using nine field keys decoded once when the class
 * loads. Three long fields are required and six string fields are optional. toJson leaves out null
 * strings and fromJson turns absent or JSON-null keys back into null, so a record survives a round
 * trip. Both methods pass JSON errors on through sneakyThrow, so callers see the original
 * exception.
 */
package com.alvotia.internal;

import org.json.JSONObject;

public final class ModelJsonCodec {

    public static final String keyOne;
    public static final String keyTwo;
    public static final String keyThree;
    public static final String keyFour;
    public static final String keyFive;
    public static final String keySix;
    public static final String keySeven;
    public static final String keyEight;
    public static final String keyNine;

    static {
        // Every key is decoded once here, so fromJson and toJson read the same field names and
        // stay symmetric.
        byte[] payload;
        payload = new byte[]{};
        keyOne = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keyTwo = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keyThree = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keyFour = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keyFive = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keySix = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keySeven = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keyEight = ByteDecoder.decode(payload);

        payload = new byte[]{};
        keyNine = ByteDecoder.decode(payload);
    }

    public static EventRecord2 fromJson(JSONObject json) {
        try {
            long timestamp;
            // JSONObject.isNull is true both when the key is missing and when it maps to JSON
            // null, and either case rejects the record.
            if (json.isNull(keyOne)) {
                throw new IllegalArgumentException(
                        "Non-nullable field missing in JSON."
                );
            } else {
                // getLong throws JSONException when the value cannot be read as a long, and the
                // catch below passes that exception on unchanged.
                timestamp = json.getLong(keyOne);
            }

            long elapsedMs;
            if (json.isNull(keyTwo)) {
                throw new IllegalArgumentException(
                        "Non-nullable field missing in JSON."
                );
            } else {
                elapsedMs = json.getLong(keyTwo);
            }

            long durationMs;
            if (json.isNull(keyThree)) {
                throw new IllegalArgumentException(
                        "Non-nullable field missing in JSON."
                );
            } else {
                durationMs = json.getLong(keyThree);
            }

            // Optional fields: a missing or null key leaves the value null, and getString throws
            // only when a present value cannot be read as a string.
            String appId = null;
            if (!json.isNull(keyFour)) {
                appId = json.getString(keyFour);
            }

            String eventName = null;
            if (!json.isNull(keyFive)) {
                eventName = json.getString(keyFive);
            }

            String version = null;
            if (!json.isNull(keySix)) {
                version = json.getString(keySix);
            }

            String session = null;
            if (!json.isNull(keySeven)) {
                session = json.getString(keySeven);
            }

            String locale = null;
            if (!json.isNull(keyEight)) {
                locale = json.getString(keyEight);
            }

            String country = null;
            if (!json.isNull(keyNine)) {
                country = json.getString(keyNine);
            }

            return new EventRecord2(
                    timestamp,
                    elapsedMs,
                    durationMs,
                    appId,
                    eventName,
                    version,
                    session,
                    locale,
                    country
            );
        } catch (Throwable thrown) {
            // Every failure, including the IllegalArgumentException above, reaches the caller as
            // the same throwable object.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a JSONObject that always holds the three long fields; a string field appears only
     * when it is non-null.
     */
    public static JSONObject toJson(EventRecord2 record) {
        try {
            JSONObject json = new JSONObject();

            json.put(
                    keyOne,
                    record.getTimestamp()
            );

            json.put(
                    keyTwo,
                    record.getElapsedMs()
            );

            json.put(
                    keyThree,
                    record.getDurationMs()
            );

            // A null field gets no key at all, which fromJson reads back as null.
            if (record.getAppId() != null) {
                json.put(keyFour, record.getAppId());
            }

            if (record.getEventName() != null) {
                json.put(keyFive, record.getEventName());
            }

            if (record.getVersion() != null) {
                json.put(keySix, record.getVersion());
            }

            if (record.getSession() != null) {
                json.put(keySeven, record.getSession());
            }

            if (record.getLocale() != null) {
                json.put(keyEight, record.getLocale());
            }

            if (record.getCountry() != null) {
                json.put(keyNine, record.getCountry());
            }

            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
