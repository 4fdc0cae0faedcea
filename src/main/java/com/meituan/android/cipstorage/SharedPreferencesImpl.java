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
    public ArrayList listeners;
    public static final SparseArray<SharedPreferencesImpl> INSTANCES = new SparseArray<>();

    public final class EditorImpl implements SharedPreferences.Editor {
        public boolean clearFlag;
        final SharedPreferencesImpl outer = SharedPreferencesImpl.this;
        public final HashMap<String, Object> pending = new HashMap<>();

        @Override
        public final void apply() {
            CipsGlobals.executor.execute(new EditorCommitTask(this));
        }

        @Override
        public final synchronized SharedPreferences.Editor clear() {
            this.clearFlag = true;
            return this;
        }

        @Override
        public final boolean commit() {
            new EditorCommitTask(this).run();
            return true;
        }

        @Override
        public final synchronized SharedPreferences.Editor putBoolean(String str, boolean z) {
            this.pending.put(str, Boolean.valueOf(z));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putFloat(String str, float f) {
            this.pending.put(str, Float.valueOf(f));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putInt(String str, int i) {
            this.pending.put(str, Integer.valueOf(i));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putLong(String str, long j) {
            this.pending.put(str, Long.valueOf(j));
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putString(String str, String str2) {
            this.pending.put(str, str2);
            return this;
        }

        @Override
        public final synchronized SharedPreferences.Editor putStringSet(String str, Set<String> set) {
            this.pending.put(str, set);
            return this;
        }

        // The editor itself is stored as the marker of a removed key.
        @Override
        public final synchronized SharedPreferences.Editor remove(String str) {
            this.pending.put(str, this);
            return this;
        }
    }

    public SharedPreferencesImpl(CipStorage cipStorage) {
        this.backend = cipStorage;
    }

    public static SharedPreferencesImpl getInstance(CipStorage cipStorage) {
        Scope scope = Scope.DEFAULT;
        int hashCode = (cipStorage.hashCode() * 31) + scope.hashCode();
        SharedPreferencesImpl sharedPreferencesImpl = INSTANCES.get(hashCode);
        if (sharedPreferencesImpl != null) {
            return sharedPreferencesImpl;
        }
        SharedPreferencesImpl sharedPreferencesImpl2;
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
    public final boolean contains(String str) {
        return this.backend.contains(str);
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
    public final boolean getBoolean(String str, boolean z) {
        return this.backend.getBoolean(str, z);
    }

    @Override
    public final float getFloat(String str, float f) {
        return this.backend.getFloat(str, f);
    }

    @Override
    public final int getInt(String str, int i) {
        return this.backend.getInt(str, i);
    }

    @Override
    public final long getLong(String str, long j) {
        return this.backend.getScopedLong(str, j, Scope.DEFAULT);
    }

    @Override
    public final String getString(String str, String str2) {
        return this.backend.getScopedString(str, str2, Scope.DEFAULT);
    }

    @Override
    public final Set<String> getStringSet(String str, Set<String> set) {
        return this.backend.getStringSet(str, set);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        synchronized (this) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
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
                    this.backend.unregisterCallback(this);
                    this.listeners = null;
                }
            }
        }
    }

    @Override
    public final void accept(String str, String str2) {
        ArrayList arrayList;
        synchronized (this) {
            arrayList = this.listeners == null ? new ArrayList() : new ArrayList(this.listeners);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((SharedPreferences.OnSharedPreferenceChangeListener) it.next()).onSharedPreferenceChanged(this, str2);
        }
    }
}
