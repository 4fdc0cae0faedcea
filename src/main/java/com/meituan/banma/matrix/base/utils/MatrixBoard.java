package com.meituan.banma.matrix.base.utils;

import android.text.TextUtils;

import com.meituan.android.cipstorage.k;
import com.meituan.banma.matrix.base.MatrixBaseInit;

public class MatrixBoard {

    private static final String TAG = "MatrixBoard";
    private static final String CHANNEL = "matrix_common_board";
    private k mStorage;

    private MatrixBoard() {
    }

    public static MatrixBoard getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        private static final MatrixBoard INSTANCE = new MatrixBoard();

        private SingletonHolder() {
        }
    }

    private synchronized k getStorage() {
        if (mStorage == null) {
            mStorage = k.E(MatrixBaseInit.appContext(), 2, CHANNEL);
        }
        return mStorage;
    }

    public void save(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getStorage().n0(key, value);
    }

    public void save(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getStorage().f0(value, key);
    }

    public void save(String key, long value) {
        getStorage().h0(value, key);
    }

    public void save(String key, float value) {
        getStorage().d0(key, value);
    }

    public void save(String key, double value) {
        getStorage().b0(key, value);
    }

    public void save(String key, boolean value) {
        getStorage().Y(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getStorage().g(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return getStorage().k(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return getStorage().l(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getStorage().o(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getStorage().r(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStorage().y(key, defaultValue);
    }

    public boolean remove(String key) {
        return getStorage().K(key);
    }

}
