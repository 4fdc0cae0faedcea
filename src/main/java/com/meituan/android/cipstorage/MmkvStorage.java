/*
 * Storage backed by an MMKV instance. Plain values live in MMKV, while objects are written as text
 * files under a primary directory, with a secondary directory used as a fallback location for
 * reads. For an object, MMKV is given the object key ("::Object::" plus the user key), and the
 * file name comes from the key bytes through PathUtils.toFileName. Writes, reads, removal and
 * getAll translate between the two forms, and several steps run inside MMKV callbacks:
 * WriteCallback, GetValueCallback and ClearCallback.
 */
package com.meituan.android.cipstorage;

import android.util.SparseArray;

import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MmkvStorage implements Storage {
    public final MMKV mmkv;
    public final String primaryDir;
    public final String secondaryDir;

    /**
     * Prefers the primary file when it exists and otherwise reads the secondary path, so a missing
     * primary can still be served from a copy in the secondary directory.
     */
    public static String readObjectText(MmkvStorage mmkvStorage, String key) {
        String fileName = PathUtils.toFileName(key.getBytes());
        String primaryPath = mmkvStorage.getPrimaryPath(fileName);
        return ErrorMessageAndFileSteps.fileExists(primaryPath) ? FileStorageUtils.readText(CipsGlobals.context, primaryPath) : FileStorageUtils.readText(CipsGlobals.context, mmkvStorage.getSecondaryPath(fileName));
    }

    public MmkvStorage(String name, String primaryDir, String secondaryDir, int i) {
        this.primaryDir = primaryDir;
        this.secondaryDir = secondaryDir;
        this.mmkv = MMKV.w(i, name);
    }

    // Keys carrying the object prefix are reserved for file-backed objects.
    public static boolean isPlainKey(String key) {
        return !key.startsWith("::Object::");
    }

    /**
     * For example, "user" becomes "::Object::user". isPlainKey rejects that form, so callers
     * cannot write the object slot directly.
     */
    public static String toObjectKey(String key) {
        return StringAndListSteps.concat("::Object::", key);
    }

    public final String getPrimaryPath(String fileName) {
        return android.support.v4.media.BuilderText.appendTwo(new StringBuilder(), this.primaryDir, fileName);
    }

    public final String getSecondaryPath(String fileName) {
        return android.support.v4.media.BuilderText.appendTwo(new StringBuilder(), this.secondaryDir, fileName);
    }

    @Override
    public final boolean putBoolean(String key, boolean value) {
        // A prefixed key returns false without touching MMKV; the same guard opens every put
        // method below.
        return isPlainKey(key) && this.mmkv.s(key, value);
    }

    @Override
    public final boolean putInt(int value, String key) {
        return isPlainKey(key) && this.mmkv.l(value, key);
    }

    @Override
    public final boolean putLong(long value, String key) {
        return isPlainKey(key) && this.mmkv.m(value, key);
    }

    @Override
    public final boolean putFloat(String key, float value) {
        return isPlainKey(key) && this.mmkv.o(key, value);
    }

    @Override
    public final boolean putDouble(String key, double value) {
        return isPlainKey(key) && this.mmkv.n(key, value);
    }

    @Override
    public final boolean putString(String key, String value) {
        return isPlainKey(key) && this.mmkv.p(key, value);
    }

    @Override
    public final boolean putStringSet(String key, Set<String> value) {
        return isPlainKey(key) && this.mmkv.r(key, value);
    }

    @Override
    public final <T> boolean putObject(String key, T value, KeyValueConverter<T> keyValueConverter) {
        if (!isPlainKey(key)) {
            return false;
        }
        String fileName = PathUtils.toFileName(key.getBytes());
        String primaryPath = getPrimaryPath(fileName);
        String secondaryPath = getSecondaryPath(fileName);
        String objectKey = toObjectKey(key);
        boolean[] results = new boolean[2];
        // Only WriteCallback sets results[1], and only after a successful file write. A true
        // result therefore needs both MMKV's answer and that write to have happened by the time q
        // returns.
        results[0] = this.mmkv.q(objectKey, primaryPath, new WriteCallback(results, primaryPath, keyValueConverter, value, secondaryPath));
        return results[0] && results[1];
    }

    @Override
    public final boolean putBytes(String key, byte[] value) {
        return isPlainKey(key) && this.mmkv.t(key, value);
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        // The getters skip the prefix guard and pass any key straight to MMKV.
        return this.mmkv.c(key, defaultValue);
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        return this.mmkv.g(defaultValue, key);
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        return this.mmkv.h(defaultValue, key);
    }

    @Override
    public final float getFloat(String key, float defaultValue) {
        return this.mmkv.f(key, defaultValue);
    }

    @Override
    public final double getDouble(String key, double defaultValue) {
        return this.mmkv.e(key, defaultValue);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        return this.mmkv.i(key, defaultValue);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defaultValues) {
        return this.mmkv.k(key, defaultValues);
    }

    @Override
    public final byte[] getBytes(String key) {
        return this.mmkv.d(key);
    }

    @Override
    public final Object getObject(String key, KeyValueConverter keyValueConverter, Serializable defaultValue) {
        SparseArray sparseArray = new SparseArray<>(1);
        MMKV mmkv2 = this.mmkv;
        mmkv2.B();
        mmkv2.x();
        // Only GetValueCallback fills slot 0. If it never runs, gets a failure, or finds no file,
        // the default is returned.
        mmkv2.j(toObjectKey(key), new GetValueCallback(this, key, sparseArray, keyValueConverter));
        mmkv2.y();
        mmkv2.C();
        return sparseArray.get(0, defaultValue);
    }

    @Override
    public final long getSize() {
        return this.mmkv.D();
    }

    @Override
    public final boolean isExist(String key) {
        // True when either the plain entry or its object entry exists; a prefixed key always
        // answers false.
        return isPlainKey(key) && (this.mmkv.b(key) || this.mmkv.b(toObjectKey(key)));
    }

    @Override
    public final Map<String, ?> getAll() {
        final HashMap<String, Object> hashMap = new HashMap<>();
        this.mmkv.v(hashMap, new MMKV.ICallBack() {
            @Override
            public final void callback(boolean success) {
                if (success) {
                    Iterator it = hashMap.entrySet().iterator();
                    HashMap<String, Object> objectValues = new HashMap<>();
                    while (it.hasNext()) {
                        // Object entries are removed through the iterator and their text is
                        // gathered in a second map, because adding to hashMap while iterating it
                        // would fail. For example, "::Object::user" (a 10-character prefix)
                        // becomes "user" mapped to the file text, which may be null when no file
                        // exists.
                        String storedKey = (String) ((Map.Entry) it.next()).getKey();
                        if (storedKey.startsWith("::Object::")) {
                            String key = storedKey.substring(10);
                            objectValues.put(key, MmkvStorage.readObjectText(MmkvStorage.this, key));
                            it.remove();
                        }
                    }
                    // These are added after the loop, so a file's text replaces any plain value
                    // stored under the same unprefixed key.
                    hashMap.putAll(objectValues);
                }
            }
        });
        return hashMap;
    }

    @Override
    public final boolean remove(final String key) {
        if (!isPlainKey(key)) {
            return false;
        }
        // Both the plain and the object entries are removed in one call. The files are deleted
        // only when MMKV reports success, yet the method returns true for any plain key.
        this.mmkv.z(new String[]{key, toObjectKey(key)}, new MMKV.ICallBack() {
            @Override
            public final void callback(boolean success) {
                if (success) {
                    String fileName = PathUtils.toFileName(key.getBytes());
                    FileUtils2.deletePath(MmkvStorage.this.getPrimaryPath(fileName));
                    FileUtils2.deletePath(MmkvStorage.this.getSecondaryPath(fileName));
                }
            }
        });
        return true;
    }

    @Override
    public final void clearAll() {
        this.mmkv.E();
    }

    @Override
    public final void sync() {
        this.mmkv.A();
    }

    @Override
    public final void release() {
        // ClearCallback deletes both directories once MMKV calls it.
        this.mmkv.a(new ClearCallback(this));
    }
}
