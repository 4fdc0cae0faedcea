/*
 * Exposes a CipStorage through Android's SharedPreferences interface, with one instance per
 * storage kept in a static cache. Reads go straight to the backend. Edits are gathered in an
 * EditorImpl and written by EditorCommitTask, inline on commit or on CipsGlobals.executor on
 * apply. While it has at least one listener, the instance stays registered as the backend's
 * KeyValueCallback and turns each accept into onSharedPreferenceChanged calls.
 */
package com.meituan.android.cipstorage;

import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SharedPreferencesImpl implements SharedPreferences, KeyValueCallback {
    public final CipStorage backend;
    /**
     * Null whenever no listener is registered, and non-null exactly while this instance is
     * registered with the backend.
     */
    public ArrayList listeners;
    /**
     * Keyed by an int derived from the storage's hashCode, so two storages with the same derived
     * key share one instance.
     */
    public static final SparseArray<SharedPreferencesImpl> INSTANCES = new SparseArray<>();

    /**
     * Each edit() returns a new editor with its own pending map and clear flag. Its synchronized
     * mutators share the editor's monitor with EditorCommitTask's snapshot.
     */
    public final class EditorImpl implements SharedPreferences.Editor {
        public boolean clearFlag;
        final SharedPreferencesImpl outer = SharedPreferencesImpl.this;
        public final HashMap<String, Object> pending = new HashMap<>();

        @Override
        public final void apply() {
            // Returns at once. The snapshot is taken when the task runs, so puts made after apply
            // but before that moment are included.
            CipsGlobals.executor.execute(new EditorCommitTask(this));
        }

        @Override
        public final synchronized SharedPreferences.Editor clear() {
            // The flag is never reset, so every later apply or commit of this editor clears the
            // store and skips its puts.
            this.clearFlag = true;
            return this;
        }

        @Override
        public final boolean commit() {
            // Runs on the caller's thread and reports true whatever the backend calls return.
            new EditorCommitTask(this).run();
            return true;
        }

        @Override
        public final synchronized SharedPreferences.Editor putBoolean(String key, boolean value) {
            this.pending.put(key, Boolean.valueOf(value));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putFloat(String key, float value) {
            this.pending.put(key, Float.valueOf(value));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putInt(String key, int value) {
            this.pending.put(key, Integer.valueOf(value));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putLong(String key, long value) {
            this.pending.put(key, Long.valueOf(value));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putString(String key, String value) {
            // A null value is kept as null here and then skipped by EditorCommitTask, so it
            // neither writes nor removes the key.
            this.pending.put(key, value);
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putStringSet(String key, Set<String> value) {
            this.pending.put(key, value);
            return this;
        }

        // The editor itself is stored as the marker of a removed key.
        @Override
        public final synchronized SharedPreferences.Editor remove(String key) {
            // The map keeps only the last call per key, so a put after remove replaces the marker,
            // and a remove after put replaces the value.
            this.pending.put(key, this);
            return this;
        }
    }

    public SharedPreferencesImpl(CipStorage cipStorage) {
        this.backend = cipStorage;
    }

    public static SharedPreferencesImpl getInstance(CipStorage cipStorage) {
        Scope scope = Scope.DEFAULT;
        // For example, a storage hashCode of 2 gives 62 plus the scope's hash; the int arithmetic
        // wraps on overflow.
        int hashCode = (cipStorage.hashCode() * 31) + scope.hashCode();
        SharedPreferencesImpl sharedPreferencesImpl;
        // SparseArray is not thread-safe, so even this first look-up takes the lock.
        synchronized (INSTANCES) {
            sharedPreferencesImpl = INSTANCES.get(hashCode);
        }
        if (sharedPreferencesImpl != null) {
            return sharedPreferencesImpl;
        }
        SharedPreferencesImpl sharedPreferencesImpl2;
        // Checked again under the lock, so two threads that both missed the first look-up still
        // end up with a single instance.
        synchronized (INSTANCES) {
            sharedPreferencesImpl2 = INSTANCES.get(hashCode);
            if (sharedPreferencesImpl2 == null) {
                sharedPreferencesImpl2 = new SharedPreferencesImpl(cipStorage);
                INSTANCES.put(hashCode, sharedPreferencesImpl2);
            }
        }
        return sharedPreferencesImpl2;
    }

    @Override
    public final boolean contains(String key) {
        return this.backend.contains(key);
    }

    @Override
    public final SharedPreferences.Editor edit() {
        return new EditorImpl();
    }

    @Override
    public final Map<String, ?> getAll() {
        return this.backend.getAll(Scope.DEFAULT);
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.backend.getBoolean(key, defaultValue);
    }

    @Override
    public final float getFloat(String key, float defaultValue) {
        return this.backend.getFloat(key, defaultValue);
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        return this.backend.getInt(key, defaultValue);
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        return this.backend.getScopedLong(key, defaultValue, Scope.DEFAULT);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        return this.backend.getScopedString(key, defaultValue, Scope.DEFAULT);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defaultValues) {
        return this.backend.getStringSet(key, defaultValues);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        synchronized (this) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
                // Only the first listener registers this instance with the backend, and a listener
                // already present is not added again.
                this.backend.registerCallback(this);
            }
            if (!this.listeners.contains(onSharedPreferenceChangeListener)) {
                this.listeners.add(onSharedPreferenceChangeListener);
            }
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        synchronized (this) {
            if (this.listeners != null) {
                this.listeners.remove(onSharedPreferenceChangeListener);
                if (this.listeners.isEmpty()) {
                    // Removing the last listener unregisters from the backend and drops the list,
                    // so the next registration hooks in again.
                    this.backend.unregisterCallback(this);
                    this.listeners = null;
                }
            }
        }
    }

    @Override
    public final void accept(String name, String key) {
        ArrayList arrayList;
        synchronized (this) {
            // Copied under the lock so listeners may change the list while being called. The name
            // argument is not used, and this instance is passed as the source.
            arrayList = this.listeners == null ? new ArrayList() : new ArrayList(this.listeners);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((SharedPreferences.OnSharedPreferenceChangeListener) it.next()).onSharedPreferenceChanged(this, key);
        }
    }
}
