/*
 * Looks up an app configuration value by a String key and returns the result of getAppConfig. An
 * empty key returns the empty string without any lookup. paramsCheck needs at least one argument
 * with a String first.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativeGetAppConfig extends JavaInterface {

    private static final String TAG = "NativeGetAppConfig";



    @Override
    public Object call(Object[] params) throws Exception {
        String key = (String) params[0];
        String error = "";
        // TextUtils.isEmpty treats both null and "" as empty; paramsCheck already excludes null.
        if(!TextUtils.isEmpty(key)){
            return getAppConfig(key);
        }else
        {
            return error;
        }
    }

    private Object getAppConfig(String key) {
        return null;
    }


    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length < 1) {
            return false;
        }

        return params[0] instanceof String;
    }

    @Override
    public Object defaultResult() {
        return "";
    }

    @Override
    public String name() {
        return "getAppConfig";
    }
}
