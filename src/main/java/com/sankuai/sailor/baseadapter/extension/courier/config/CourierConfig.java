package com.sankuai.sailor.baseadapter.extension.courier.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The courier's remote config: the last "sailor_courier_config" Horn payload, which HornTask hands to
 * the snapshot. Keys are paths, "a/b" reading member b of object a; a missing key or a value of
 * another type gives the caller's default.
 */
public final class CourierConfig {

    private static final CourierConfig INSTANCE = new CourierConfig();

    private final Gson gson = new Gson();
    private final CourierConfigSnapshot snapshot = new CourierConfigSnapshot();
    private volatile JsonObject config = new JsonObject();

    public static CourierConfig getInstance() {
        return INSTANCE;
    }

    public JsonObject getConfig() {
        return config;
    }

    public CourierConfigSnapshot getSnapshot() {
        return snapshot;
    }

    private JsonElement find(String key) {
        JsonElement element = config;
        for (String name : key.split("/")) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(name);
        }
        return element == null || element.isJsonNull() ? null : element;
    }

    public <T> T getObject(String key, Type type, T defaultValue) {
        JsonElement element = find(key);
        if (element == null) {
            return defaultValue;
        }
        try {
            T value = gson.fromJson(element, type);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public <T> T getObject(String key, Class<T> type) {
        return getObject(key, (Type) type, null);
    }

    public <T> T getValue(String key, Class<T> type) {
        return getObject(key, type);
    }

    public Object getConfig(String key, Class<?> type) {
        return getObject(key, type);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getObject(key, Boolean.class, defaultValue);
    }

    public int getInt(int defaultValue, String key) {
        return getObject(key, Integer.class, defaultValue);
    }

    public int getInt(String key) {
        return getInt(0, key);
    }

    public long getLong(long defaultValue, String key) {
        return getObject(key, Long.class, defaultValue);
    }

    public List<String> getStringList(String key) {
        return getObject(key, new TypeToken<List<String>>() { }.getType(), null);
    }

    public float getTtsPitch() {
        return getObject("ttsPitch", Float.class, 1.0f);
    }

    /**
     * Whether new IM messages are read out; off unless the courier config sets playIMTTS.
     */
    public boolean isPlayImTtsEnabled() {
        return getBoolean("playIMTTS", false);
    }

    public String getProviders() {
        return getObject("locationConfig/providers", String.class, "gps,network");
    }

    /**
     * Takes each Horn result: an enabled, non-empty JSON object replaces the config; anything else
     * keeps the last one.
     */
    public final class CourierConfigSnapshot {
        public void onChanged(boolean enable, String result) {
            if (!enable || TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JsonElement parsed = JsonParser.parseString(result);
                if (parsed.isJsonObject()) {
                    config = parsed.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // A payload that does not parse keeps the last config.
            }
        }
    }
}
