/*
 * Wraps a multi-process shared-preferences store named "BaseUIModule" behind int and string
 * get/save methods. The store is opened once from the application context when an instance is
 * built, and getmInstance lazily creates and then returns one shared instance. Every read and
 * write is synchronized on the LocalStorage class lock, so all instances serialize their access.
 */
package com.meituan.banma.base.common.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesFactory;

public class LocalStorage {

    public static final String KEY_AUTO_REFRESH_BLOCK = "key_auto_refresh_block";

    public static final int OPEN = 1;

    private static LocalStorage mInstance = null;

    private ISharePreferences sp;

    public LocalStorage(){
        // Uses the application context, so the store does not hold onto an activity.
        initSp(CommonAgent.getApplication());
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static LocalStorage getmInstance() {
        if (mInstance == null) {
            mInstance = new LocalStorage();
        }
        return mInstance;
    }

    public int getInt(String keyId){

        synchronized (LocalStorage.class) {
            // An empty or null key, or a store that failed to open, yields -1 instead of a stored
            // value.
            if (!TextUtils.isEmpty(keyId) && null != sp)
                return sp.getInt(keyId, -1);
            else
                return -1;
        }

    }

    public ISharePreferences getSp() {
        return sp;
    }

    public String getString(String keyId){
        synchronized (LocalStorage.class) {
            // Falls back to "" in the same cases where getInt falls back to -1.
            if (!TextUtils.isEmpty(keyId) && null != sp)
                return sp.getString(keyId, "");
            else
                return "";
        }
    }

    /**
     * 初始化多进程共享的SharedPreferences
     */
    public void initSp(Context context){
        // The store is opened only once per instance; later calls with another context leave it
        // unchanged.
        if(sp == null){
            sp = SharePreferencesFactory.getMultiProcessSp(context, "BaseUIModule");
        }
    }

    public void saveInt(String keyId, int value){
        synchronized (LocalStorage.class) {
            // Writes are skipped when the store is null; unlike the getters, the key is not
            // checked for being empty.
            if (null != sp)
                sp.putInt(keyId, value);
        }
    }

    public void saveString(String keyId, String value){

        synchronized (LocalStorage.class) {
            if (null != sp) {
                sp.putString(keyId, value);
            }
        }

    }
}
