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

    public static String readObjectText(MmkvStorage mmkvStorage, String str) {
        String fileName = PathUtils.toFileName(str.getBytes());
        String primaryPath = mmkvStorage.getPrimaryPath(fileName);
        return ErrorMessageAndFileSteps.fileExists(primaryPath) ? FileStorageUtils.readText(CipsGlobals.context, primaryPath) : FileStorageUtils.readText(CipsGlobals.context, mmkvStorage.getSecondaryPath(fileName));
    }

    public MmkvStorage(String str, String str2, String str3, int i) {
        this.primaryDir = str2;
        this.secondaryDir = str3;
        this.mmkv = MMKV.w(i, str);
    }

    // Keys carrying the object prefix are reserved for file-backed objects.
    public static boolean isPlainKey(String str) {
        return !str.startsWith("::Object::");
    }

    public static String toObjectKey(String str) {
        return StringAndListSteps.concat("::Object::", str);
    }

    public final String getPrimaryPath(String str) {
        return android.support.v4.media.BuilderText.appendTwo(new StringBuilder(), this.primaryDir, str);
    }

    public final String getSecondaryPath(String str) {
        return android.support.v4.media.BuilderText.appendTwo(new StringBuilder(), this.secondaryDir, str);
    }

    @Override
    public final boolean putBoolean(String str, boolean z) {
        return isPlainKey(str) && this.mmkv.s(str, z);
    }

    @Override
    public final boolean putInt(int i, String str) {
        return isPlainKey(str) && this.mmkv.l(i, str);
    }

    @Override
    public final boolean putLong(long j, String str) {
        return isPlainKey(str) && this.mmkv.m(j, str);
    }

    @Override
    public final boolean putFloat(String str, float f) {
        return isPlainKey(str) && this.mmkv.o(str, f);
    }

    @Override
    public final boolean putDouble(String str, double d) {
        return isPlainKey(str) && this.mmkv.n(str, d);
    }

    @Override
    public final boolean putString(String str, String str2) {
        return isPlainKey(str) && this.mmkv.p(str, str2);
    }

    @Override
    public final boolean putStringSet(String str, Set<String> set) {
        return isPlainKey(str) && this.mmkv.r(str, set);
    }

    @Override
    public final <T> boolean putObject(String str, T t, KeyValueConverter<T> keyValueConverter) {
        if (!isPlainKey(str)) {
            return false;
        }
        String fileName = PathUtils.toFileName(str.getBytes());
        String primaryPath = getPrimaryPath(fileName);
        String secondaryPath = getSecondaryPath(fileName);
        String toObjectKey = toObjectKey(str);
        boolean[] zArr = new boolean[2];
        zArr[0] = this.mmkv.q(toObjectKey, primaryPath, new WriteCallback(zArr, primaryPath, keyValueConverter, t, secondaryPath));
        boolean[] zArr2 = zArr;
        return zArr2[0] && zArr2[1];
    }

    @Override
    public final boolean putBytes(String str, byte[] bArr) {
        return isPlainKey(str) && this.mmkv.t(str, bArr);
    }

    @Override
    public final boolean getBoolean(String str, boolean z) {
        return this.mmkv.c(str, z);
    }

    @Override
    public final int getInt(String str, int i) {
        return this.mmkv.g(i, str);
    }

    @Override
    public final long getLong(String str, long j) {
        return this.mmkv.h(j, str);
    }

    @Override
    public final float getFloat(String str, float f) {
        return this.mmkv.f(str, f);
    }

    @Override
    public final double getDouble(String str, double d) {
        return this.mmkv.e(str, d);
    }

    @Override
    public final String getString(String str, String str2) {
        return this.mmkv.i(str, str2);
    }

    @Override
    public final Set<String> getStringSet(String str, Set<String> set) {
        return this.mmkv.k(str, set);
    }

    @Override
    public final byte[] getBytes(String str) {
        byte[] d = this.mmkv.d(str);
        return d == null ? null : d;
    }

    @Override
    public final Object getObject(String str, KeyValueConverter keyValueConverter, Serializable serializable) {
        SparseArray sparseArray = new SparseArray<>(1);
        MMKV mmkv2 = this.mmkv;
        mmkv2.B();
        mmkv2.x();
        mmkv2.j(toObjectKey(str), new GetValueCallback(this, str, sparseArray, keyValueConverter));
        mmkv2.y();
        mmkv2.C();
        return sparseArray.get(0, serializable);
    }

    @Override
    public final long getSize() {
        return this.mmkv.D();
    }

    @Override
    public final boolean isExist(String str) {
        return isPlainKey(str) && (this.mmkv.b(str) || this.mmkv.b(toObjectKey(str)));
    }

    @Override
    public final Map<String, ?> getAll() {
        final HashMap<String, Object> hashMap = new HashMap<>();
        this.mmkv.v(hashMap, new MMKV.ICallBack() {
            @Override
            public final void callback(boolean z) {
                if (z) {
                    Iterator it = hashMap.entrySet().iterator();
                    HashMap<String, Object> objectValues = new HashMap<>();
                    while (it.hasNext()) {
                        String str = (String) ((Map.Entry) it.next()).getKey();
                        if (str.startsWith("::Object::")) {
                            String substring = str.substring(10);
                            objectValues.put(substring, MmkvStorage.readObjectText(MmkvStorage.this, substring));
                            it.remove();
                        }
                    }
                    hashMap.putAll(objectValues);
                }
            }
        });
        return hashMap;
    }

    @Override
    public final boolean remove(final String str) {
        if (!isPlainKey(str)) {
            return false;
        }
        this.mmkv.z(new String[]{str, toObjectKey(str)}, new MMKV.ICallBack() {
            @Override
            public final void callback(boolean z) {
                if (z) {
                    String fileName = PathUtils.toFileName(str.getBytes());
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
        this.mmkv.a(new ClearCallback(this));
    }
}
