/*
 * Converts GeoPoint3 to and from a flat JSONObject. Five fields are required and ten are optional.
 * Each key must be written in toJson and read in fromJson for the same constructor position for a
 * round trip to hold. JSON errors escape unchecked through sneakyThrow.
 */
package com.alvotia.internal;

import org.json.JSONObject;

public final class SnapshotJsonCodec {
    /**
     * Every key is decoded once at class load through Base64Codec, and both methods share it.
     */
    public static final String keyTimestamp = Base64Codec.decode(new byte[]{});
    public static final String keyLatitude = Base64Codec.decode(new byte[]{});
    public static final String keyAccuracy = Base64Codec.decode(new byte[]{});
    public static final String keyDuration = Base64Codec.decode(new byte[]{});
    public static final String keyEnabled = Base64Codec.decode(new byte[]{});
    public static final String keyScore = Base64Codec.decode(new byte[]{});
    public static final String keyBattery = Base64Codec.decode(new byte[]{});
    public static final String keySpeed = Base64Codec.decode(new byte[]{});
    public static final String keyHeading = Base64Codec.decode(new byte[]{});
    public static final String keyAltitude = Base64Codec.decode(new byte[]{});
    public static final String keyPressure = Base64Codec.decode(new byte[]{});
    public static final String keyLabel = Base64Codec.decode(new byte[]{});
    public static final String keyFlagged = Base64Codec.decode(new byte[]{});
    public static final String keyNote = Base64Codec.decode(new byte[]{});
    public static final String keyCount = Base64Codec.decode(new byte[]{});

    /**
     * Writes each optional field only when it is non-null, so a missing key later reads back as
     * null. A NaN or infinite number makes put throw JSONException, which is rethrown unchecked.
     */
    public static JSONObject toJson(GeoPoint3 deviceMetrics) {
        try {
            JSONObject json = new JSONObject();
            // The first five puts are unconditional and match the required fields in fromJson.
            json.put(keyTimestamp, deviceMetrics.accuracy);
            json.put(keyLatitude, deviceMetrics.altitude);
            // Boxed as a Float object; fromJson reads it back through getDouble and narrows it to
            // float.
            json.put(keyAccuracy, Float.valueOf(deviceMetrics.bearing));
            json.put(keyDuration, deviceMetrics.timestamp);
            json.put(keyEnabled, deviceMetrics.mock);
            Double speed = deviceMetrics.speed;
            if (speed != null) {
                json.put(keyScore, speed.doubleValue());
            }
            Float heading = deviceMetrics.heading;
            if (heading != null) {
                json.put(keyBattery, heading);
            }
            Float pressure = deviceMetrics.pressure;
            if (pressure != null) {
                json.put(keySpeed, pressure);
            }
            Float temperature = deviceMetrics.temperature;
            if (temperature != null) {
                json.put(keyHeading, temperature);
            }
            Float humidity = deviceMetrics.humidity;
            if (humidity != null) {
                json.put(keyAltitude, humidity);
            }
            Float light = deviceMetrics.light;
            if (light != null) {
                json.put(keyPressure, light);
            }
            String provider = deviceMetrics.provider;
            if (provider != null) {
                json.put(keyLabel, provider);
            }
            Boolean available = deviceMetrics.available;
            if (available != null) {
                json.put(keyFlagged, available.booleanValue());
            }
            String deviceId = deviceMetrics.deviceId;
            if (deviceId != null) {
                json.put(keyNote, deviceId);
            }
            Integer sampleCount = deviceMetrics.sampleCount;
            if (sampleCount != null) {
                json.put(keyCount, sampleCount.intValue());
            }
            return json;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * isNull is true both for an absent key and for JSON null, so either case throws for a
     * required field and yields null for an optional one. The IllegalArgumentException passes
     * through the catch and is rethrown unchanged.
     */
    public static GeoPoint3 fromJson(JSONObject json) {
        try {
            String timestampKey = keyTimestamp;
            if (json.isNull(timestampKey)) {
                throw new IllegalArgumentException("Non-nullable field missing in JSON.");
            }
            double timestamp = json.getDouble(timestampKey);
            String latitudeKey = keyLatitude;
            if (json.isNull(latitudeKey)) {
                throw new IllegalArgumentException("Non-nullable field missing in JSON.");
            }
            double latitude = json.getDouble(latitudeKey);
            String accuracyKey = keyAccuracy;
            if (json.isNull(accuracyKey)) {
                throw new IllegalArgumentException("Non-nullable field missing in JSON.");
            }
            float accuracy = (float) json.getDouble(accuracyKey);
            String durationKey = keyDuration;
            if (json.isNull(durationKey)) {
                throw new IllegalArgumentException("Non-nullable field missing in JSON.");
            }
            // Read with getLong because the value is stored as an integer.
            long duration = json.getLong(durationKey);
            String enabledKey = keyEnabled;
            if (json.isNull(enabledKey)) {
                throw new IllegalArgumentException("Non-nullable field missing in JSON.");
            }
            boolean enabled = json.getBoolean(enabledKey);
            String scoreKey = keyScore;
            // Each optional value is boxed so that absence can stay null instead of becoming 0 or
            // false.
            Double score = json.isNull(scoreKey) ? null : Double.valueOf(json.getDouble(scoreKey));
            String batteryKey = keyBattery;
            Float battery = json.isNull(batteryKey) ? null : Float.valueOf((float) json.getDouble(batteryKey));
            String speedKey = keySpeed;
            Float speed = json.isNull(speedKey) ? null : Float.valueOf((float) json.getDouble(speedKey));
            String headingKey = keyHeading;
            Float heading = json.isNull(headingKey) ? null : Float.valueOf((float) json.getDouble(headingKey));
            String altitudeKey = keyAltitude;
            Float altitude = json.isNull(altitudeKey) ? null : Float.valueOf((float) json.getDouble(altitudeKey));
            String pressureKey = keyPressure;
            Float pressure = json.isNull(pressureKey) ? null : Float.valueOf((float) json.getDouble(pressureKey));
            String labelKey = keyLabel;
            String label = json.isNull(labelKey) ? null : json.getString(labelKey);
            String flaggedKey = keyFlagged;
            Boolean flagged = json.isNull(flaggedKey) ? null : Boolean.valueOf(json.getBoolean(flaggedKey));
            String noteKey = keyNote;
            String note = json.isNull(noteKey) ? null : json.getString(noteKey);
            String countKey = keyCount;
            Integer count = json.isNull(countKey) ? null : Integer.valueOf(json.getInt(countKey));
            // The argument order mirrors the key order used in toJson.
            return new GeoPoint3(timestamp, latitude, accuracy, duration, enabled, score, battery, speed, heading, altitude, pressure, label, flagged, note, count);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so any Throwable leaves without wrapping. The
        // RuntimeException return type only lets callers write throw; it never returns.
        throw (T) thrown;
    }
}
