/*
 * Thin wrapper over a CipStorage store named after the package with a _singleprocessdppush suffix,
 * opened on the application context. Instances come only from create, which fills the storage
 * field that every accessor uses. A connection-started flag is read under isConnectionStarted,
 * defaulting to false.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.meituan.android.cipstorage.CipStorage;

public final class PushStorage {
    public CipStorage storage;

    public static PushStorage create(Context context) throws Exception {
        PushStorage pushStorage = new PushStorage();
        // A null context is reported as a checked Exception, so callers must handle it.
        if (context == null) {
            throw new Exception("Application is dead");
        } else {
            pushStorage.storage = CipStorage.getInstance(context.getApplicationContext(), 2, context.getPackageName() + "_singleprocessdppush");
            return pushStorage;
        }
    }

    public final boolean isConnectionStarted() {
        return this.storage.getBoolean("isConnectionStarted", false);
    }

    public final int getInt(String key, int defaultValue) {
        return this.storage.getInteger(key, defaultValue);
    }

    public final String getString(String key) {
        // A missing key reads as an empty string, never null.
        return this.storage.getString(key, "");
    }

    public final void remove(String key) {
        this.storage.remove(key);
    }

    public final void putBoolean(String key, boolean value) {
        this.storage.setBoolean(key, value);
    }

    public final void putIndexedString(int index, String value) {
        this.storage.setInteger(index, value);
    }

    public final void putString(String key, String value) {
        this.storage.setString(key, value);
    }
}
