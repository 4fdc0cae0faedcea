package com.sankuai.xm.base.sp;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.k;

import java.util.Set;

/**
 * Forwards every call to the storage as it is made. Nothing is buffered, so changes take effect in
 * the order they are called rather than at commit or apply.
 */
public class CIPSEditor implements SharedPreferences.Editor {
    public final k storage;

    public CIPSEditor(@NonNull final k storage) {
        this.storage = storage;
    }

    @Override
    public final void apply() {
        // Each change is passed to the storage when it is made.
    }

    @Override
    public final SharedPreferences.Editor clear() {
        storage.Q();
        return this;
    }

    @Override
    public final boolean commit() {
        // Always reports success; no result from the storage is checked.
        return true;
    }

    @Override
    public final SharedPreferences.Editor putBoolean(final String key, final boolean value) {
        storage.Y(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(final String key, final float value) {
        storage.d0(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(final String key, final int value) {
        storage.f0(value, key);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(final String key, final long value) {
        storage.h0(value, key);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(final String key, @Nullable final String value) {
        storage.n0(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(final String key, @Nullable final Set<String> values) {
        storage.p0(key, values);
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(final String key) {
        storage.K(key);
        return this;
    }
}
