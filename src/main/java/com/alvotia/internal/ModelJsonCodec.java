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
        byte[] payload;
        payload = new byte[]{};
        keyOne = StringDecoder.decode(payload);

        payload = new byte[]{};
        keyTwo = StringDecoder.decode(payload);

        payload = new byte[]{};
        keyThree = StringDecoder.decode(payload);

        payload = new byte[]{};
        keyFour = StringDecoder.decode(payload);

        payload = new byte[]{};
        keyFive = StringDecoder.decode(payload);

        payload = new byte[]{};
        keySix = StringDecoder.decode(payload);

        payload = new byte[]{};
        keySeven = StringDecoder.decode(payload);

        payload = new byte[]{};
        keyEight = StringDecoder.decode(payload);

        payload = new byte[]{};
        keyNine = StringDecoder.decode(payload);
    }

    public static EventRecord2 fromJson(JSONObject json) {
        try {
            long timestamp;
            if (json.isNull(keyOne)) {
                throw new IllegalArgumentException(
                        "Non-nullable field missing in JSON."
                );
            } else {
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
            throw sneakyThrow(thrown);
        }
    }

    public static JSONObject toJson(EventRecord2 record) {
        try {
            JSONObject json = new JSONObject();

            json.put(
                    keyOne,
                    record.timestamp
            );

            json.put(
                    keyTwo,
                    record.elapsedMs
            );

            json.put(
                    keyThree,
                    record.durationMs
            );

            if (record.appId != null) {
                json.put(keyFour, record.appId);
            }

            if (record.eventName != null) {
                json.put(keyFive, record.eventName);
            }

            if (record.version != null) {
                json.put(keySix, record.version);
            }

            if (record.session != null) {
                json.put(keySeven, record.session);
            }

            if (record.locale != null) {
                json.put(keyEight, record.locale);
            }

            if (record.country != null) {
                json.put(keyNine, record.country);
            }

            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
