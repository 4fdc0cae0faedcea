/*
 * Keeps model scripts as strings in a CipStorage store named iot_model_storage, behind a lazily
 * created singleton. Writes ignore an empty key or value. Reads return an empty string when the
 * key is empty or absent. Clearing removes entries by key prefix.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.CommonAgent;

import java.util.Iterator;
import java.util.Map;

public class ModelDataBoard {
    private final CipStorage storage;

    private ModelDataBoard() { //declare private constructor
        storage = CipStorage.getInstance(CommonAgent.getApplication(), 2, "iot_model_storage");
    }

    public static class SingletonHolder {
        private static final ModelDataBoard INSTANCE = new ModelDataBoard();

        private SingletonHolder() {
        }
    }

    public static ModelDataBoard getInstance() {
        return ModelDataBoard.SingletonHolder.INSTANCE;
    }


    public void cacheModelScript(String key, String result) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(result)) {
            return;
        }
        storage.putString(key, result);
    }

    /**
     * Matches by plain prefix: for modelKey "abc" it removes "abc_1" and also "abcd_2", but keeps
     * "abc_DRAINAGE_1".
     */
    public void clearModelScript(String modelKey) {
        if (TextUtils.isEmpty(modelKey)) return;
        Iterator it = storage.getAll()
                             .entrySet()
                             .iterator();
        String drainagePrefix = modelKey + "_DRAINAGE";
        while (it.hasNext()) {
            String dataKey = (String) ((Map.Entry) it.next())
                               .getKey();
            if (dataKey.startsWith(modelKey) && !dataKey.startsWith(drainagePrefix)) { // exclude drainage model
                storage.remove(dataKey);
            }
        }
    }


    /**
     * Callers can't tell a missing script from an empty key, because both give an empty string.
     */
    public String getModelScript(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return storage.getString(key, "");
    }
}
