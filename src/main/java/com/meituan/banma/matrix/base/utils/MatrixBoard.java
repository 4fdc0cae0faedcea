/*
 * Keeps a process-wide key-value board backed by one CipStorage instance under the channel
 * "matrix_common_board", so a value saved by one caller can be read back by any other through the
 * typed getters. The storage is opened lazily on first use with the application context from
 * MatrixBaseInit, so that context must be set before the first save, get or remove.
 */
package com.meituan.banma.matrix.base.utils;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;

public class MatrixBoard {

    private static final String TAG = "MatrixBoard";
    private static final String CHANNEL = "matrix_common_board";
    /**
     * Created once by getStorage and never replaced afterwards.
     */
    private CipStorage mStorage;

    private MatrixBoard() {
    }

    public static MatrixBoard getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the board is built lazily,
     * and JVM class initialization makes that construction happen once.
     */
    public static final class SingletonHolder {
        private static final MatrixBoard INSTANCE = new MatrixBoard();

        private SingletonHolder() {
        }
    }

    /**
     * Synchronized so that concurrent first callers cannot open two storage instances; every save,
     * get and remove goes through here.
     */
    private synchronized CipStorage getStorage() {
        if (mStorage == null) {
            mStorage = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, CHANNEL);
        }
        return mStorage;
    }

    /**
     * The String and int overloads drop a null or empty key without writing; the other overloads
     * pass the key straight to storage.
     */
    public void save(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getStorage().putString(key, value);
    }

    public void save(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // CipStorage's setInteger and setLong take the value before the key, unlike putString and
        // the other setters called here.
        getStorage().setInteger(value, key);
    }

    public void save(String key, long value) {
        getStorage().setLong(value, key);
    }

    public void save(String key, float value) {
        getStorage().setFloat(key, value);
    }

    public void save(String key, double value) {
        getStorage().setDouble(key, value);
    }

    public void save(String key, boolean value) {
        getStorage().setBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getStorage().getBoolean(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return getStorage().getDouble(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return getStorage().getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getStorage().getInteger(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getStorage().getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStorage().getString(key, defaultValue);
    }

    public boolean remove(String key) {
        return getStorage().remove(key);
    }

}
