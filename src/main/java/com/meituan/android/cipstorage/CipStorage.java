package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Key-value storage of one channel, kept in the app's shared preferences of that name, and the
 * folders of the file storage (files/cips/&lt;channel&gt;/&lt;name&gt;).
 * The mode (1 single process, 2 multi process) picks the preference file.
 */
public class CipStorage {

    public static final Map<String, CipStorage> INSTANCES = new HashMap<>();
    public static volatile Context appContext;
    public static Object holder;

    public final String channel;
    public final int mode;
    public final SharedPreferences prefs;

    public CipStorage(Context context, String channel, int mode) {
        this.channel = channel;
        this.mode = mode;
        this.prefs = context.getSharedPreferences("cips_" + channel + (mode == 2 ? "_mp" : ""), Context.MODE_PRIVATE);
    }

    public static void init(Context context, Object storageHolder) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        holder = storageHolder;
    }

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** A null context means the app context that init or an earlier call kept. */
    public static CipStorage getInstance(Context context, int mode, String channel) {
        Context app = context == null ? appContext
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == null) {
            appContext = app;
        }
        synchronized (INSTANCES) {
            String key = mode + ":" + channel;
            CipStorage storage = INSTANCES.get(key);
            if (storage == null) {
                storage = new CipStorage(app, channel, mode);
                INSTANCES.put(key, storage);
            }
            return storage;
        }
    }

    public static CipStorage getInstance(Context context, String channel) {
        return getInstance(context, 1, channel);
    }

    public static CipStorage getStorage(Context context, String channel) {
        return getInstance(context, 1, channel);
    }

    public static CipStorage getStorage(Context context, int mode, String channel) {
        return getInstance(context, mode, channel);
    }

    public static CipStorage instance(Context context, String channel) {
        return getInstance(context, 1, channel);
    }

    public static CipStorage instance(Context context, int mode, String channel) {
        return getInstance(context, mode, channel);
    }

    public static CipStorage instanceWithMode(Context context, int mode, String channel) {
        return getInstance(context, mode, channel);
    }

    public static CipStorage getInstanceWithMode(Context context, int mode, String channel) {
        return getInstance(context, mode, channel);
    }

    public static CipStorage with(Context context, String channel) {
        return getInstance(context, 1, channel);
    }

    public static CipStorage open(Context context, String channel) {
        return getInstance(context, 1, channel);
    }

    public static CipStorage obtain(Context context, String channel) {
        return getInstance(context, 1, channel);
    }

    /* ---------- file storage ---------- */

    public static File getStorageDir(Context context, String channel, String name) {
        return getStorageFile(context, channel, name, Scope.DEFAULT);
    }

    public static File getStorageFile(Context context, String channel, String name) {
        return getStorageFile(context, channel, name, Scope.DEFAULT);
    }

    /**
     * The folder of a channel's file storage, made if missing. A null name gives the channel's
     * folder; cache scopes live under the cache folder.
     */
    public static File getStorageFile(Context context, String channel, String name, Scope scope) {
        File root = scope == Scope.MSI_CACHE || scope == Scope.TEMP ? context.getCacheDir() : context.getFilesDir();
        File dir = new File(new File(root, "cips"), channel);
        if (name != null) {
            dir = new File(dir, name);
        }
        dir.mkdirs();
        return dir;
    }

    public static File getFile(Context context, String channel, String name, Scope scope) {
        return getStorageFile(context, channel, name, scope);
    }

    public static File getDir(Context context, String channel, String name) {
        return getStorageFile(context, channel, name, Scope.DEFAULT);
    }

    public static File getDir(Context context, String channel, String name, Scope scope) {
        return getStorageFile(context, channel, name, scope);
    }

    public static File V(Context context, String channel, String name, Scope scope) {
        return getStorageFile(context, channel, name, scope);
    }

    /* ---------- key-value storage ---------- */

    public boolean isExist(String key) {
        return prefs.contains(key);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        String value = prefs.getString(key, null);
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return prefs.getStringSet(key, defaultValues);
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean setString(String key, String value) {
        return putString(key, value);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean setBoolean(String key, boolean value) {
        return putBoolean(key, value);
    }

    public boolean putInt(int value, String key) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean setInteger(int value, String key) {
        return putInt(value, key);
    }

    public boolean setInt(int value, String key) {
        return putInt(value, key);
    }

    public int getInteger(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public boolean putLong(long value, String key) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean setLong(long value, String key) {
        return putLong(value, key);
    }

    public boolean putFloat(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean putStringSet(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    public boolean setFloat(String key, float value) {
        return putFloat(key, value);
    }

    public boolean setDouble(String key, Double value) {
        return putString(key, value == null ? null : String.valueOf(value));
    }

    public boolean setStringSet(String key, Set<String> value) {
        return putStringSet(key, value);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public byte[] getBytes(String key) {
        String value = prefs.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public boolean setBytes(String key, byte[] value) {
        return putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public <T> T getObject(String key, StringConverter<T> converter) {
        return getObject(key, converter, null);
    }

    public <T> T getObject(String key, StringConverter<T> converter, T defaultValue) {
        String value = prefs.getString(key, null);
        return value == null ? defaultValue : converter.deserializeFromString(value);
    }

    public <T> boolean setObject(String key, T value, StringConverter<T> converter) {
        return putString(key, converter.serializeAsString(value));
    }

    public <T> T getObject(String key, StringConverter<T> converter, Scope scope, T defaultValue) {
        return getObject(scopedKey(key, scope), converter, defaultValue);
    }

    public <T> boolean setObject(String key, T value, StringConverter<T> converter, Scope scope) {
        return setObject(scopedKey(key, scope), value, converter);
    }

    public <T> T get(String key, StringConverter<T> converter, Scope scope) {
        return getObject(key, converter, scope, null);
    }

    public <T> boolean put(String key, T value, StringConverter<T> converter, Scope scope) {
        return setObject(key, value, converter, scope);
    }

    /**
     * Parcelables are kept as their Base64 marshalled bytes.
     */
    public boolean setParcelable(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return setBytes(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        byte[] bytes = getBytes(key);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /* ---------- scoped values: a scope other than DEFAULT keeps the key under its own suffix ---------- */

    public static String scopedKey(String key, Scope scope) {
        return scope == null || scope == Scope.DEFAULT ? key : key + "@" + scope.name();
    }

    public String getScopedString(String key, String defaultValue, Scope scope) {
        return getString(scopedKey(key, scope), defaultValue);
    }

    public boolean putScopedString(String key, String value, Scope scope) {
        return putString(scopedKey(key, scope), value);
    }

    public boolean setScopedString(String key, String value, Scope scope) {
        return putString(scopedKey(key, scope), value);
    }

    public long getScopedLong(String key, long defaultValue, Scope scope) {
        return getLong(scopedKey(key, scope), defaultValue);
    }

    public boolean putScopedLong(String key, long value, Scope scope) {
        return putLong(value, scopedKey(key, scope));
    }

    public boolean removeScoped(String key, Scope scope) {
        return remove(scopedKey(key, scope));
    }

    public Map<String, ?> getAll(Scope scope) {
        Map<String, Object> result = new HashMap<>();
        String suffix = scope == null || scope == Scope.DEFAULT ? null : "@" + scope.name();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (suffix == null ? key.indexOf('@') < 0 : key.endsWith(suffix)) {
                result.put(suffix == null ? key : key.substring(0, key.length() - suffix.length()), entry.getValue());
            }
        }
        return result;
    }

    public void clear() {
        clearAll();
    }

    public void clear(Scope scope) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : getAll(scope).keySet()) {
            editor.remove(scopedKey(key, scope));
        }
        editor.commit();
    }

    /* ---------- change listeners ---------- */

    public final Map<Object, SharedPreferences.OnSharedPreferenceChangeListener> listeners = new HashMap<>();

    public void registerListener(final KeyValueCallback callback) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                callback.accept(channel, key);
            }
        };
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(KeyValueCallback callback) {
        SharedPreferences.OnSharedPreferenceChangeListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    public void registerCallback(KeyValueCallback callback) {
        registerListener(callback);
    }

    public void unregisterCallback(KeyValueCallback callback) {
        unregisterListener(callback);
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public static SharedPreferences getSharedPreferences(Context context, int mode, String channel) {
        return getInstance(context, mode, channel).prefs;
    }

    public static CipStorage open(Context context, int mode, String channel) {
        return getInstance(context, mode, channel);
    }

    public static CipStorage E(Context context, int mode, String channel) {
        return getInstance(context, mode, channel);
    }

    public static File getFilesDirectory(Context context, String channel, String name, Scope scope) {
        return getStorageFile(context, channel, name, scope);
    }

    public static File getDirectory(Context context, String channel, String name, Scope scope) {
        return getStorageFile(context, channel, name, scope);
    }

    public static File getCacheDirectory(Context context, String channel, String name) {
        return getStorageFile(context, channel, name, Scope.TEMP);
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    /** Removes the values of one type, whatever their scope. */
    public void clearType(Class<?> type) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (type.isInstance(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    public void clearStrings() {
        clearType(String.class);
    }

    public void clearBooleans() {
        clearType(Boolean.class);
    }

    public void clearIntegers() {
        clearType(Integer.class);
    }

    public void clearLongs() {
        clearType(Long.class);
    }

    public void clearFloats() {
        clearType(Float.class);
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }
}
