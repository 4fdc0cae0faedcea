/*
 * Adapts a CipStorage to the SharedPreferences.Editor interface, so code written against the
 * editor writes straight into that storage. Each put, remove and clear reaches the storage at once
 * and returns this editor for chaining. As a result, apply and commit have no work left, and
 * commit reports true without checking any write.
 */
package com.sankuai.xm.base.sp;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CipStorage;

import java.util.Set;

public class CIPSEditor implements SharedPreferences.Editor {
    public final CipStorage storage;

    public CIPSEditor(@NonNull final CipStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void apply() {
        // Each change is passed to the storage when it is made.
    }

    @Override
    public final SharedPreferences.Editor clear() {
        // Clears the storage immediately rather than at apply or commit, so puts made later in the
        // same chain survive.
        storage.clearAll();
        return this;
    }

    @Override
    public final boolean commit() {
        // Returns true because nothing is buffered; the result does not depend on any earlier put.
        return true;
    }

    @Override
    public final SharedPreferences.Editor putBoolean(final String key, final boolean value) {
        storage.putBoolean(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(final String key, final float value) {
        storage.putFloat(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(final String key, final int value) {
        // CipStorage takes the value before the key for int and long, unlike the other put methods
        // here.
        storage.putInt(value, key);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(final String key, final long value) {
        storage.putLong(value, key);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(final String key, @Nullable final String value) {
        storage.putString(key, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(final String key, @Nullable final Set<String> values) {
        storage.putStringSet(key, values);
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(final String key) {
        storage.remove(key);
        return this;
    }
}
