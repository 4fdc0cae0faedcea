package com.meituan.banma.base.common.model;

import com.google.gson.Gson;
import com.meituan.banma.base.common.NoProguard;
import com.meituan.banma.base.common.log.LogUtils;

import java.io.Serializable;

/**
 * toString prints the bean as Gson JSON.
 */
public class BaseBean implements Serializable, NoProguard {
    public static final String TAG = "BaseBean";

    private String buildString() {
        try {
            return new Gson().toJson((Object) this);
        } catch (Exception e) {
            LogUtils.e(TAG, "buildString error,msg:" + e.getMessage());
            // If serialization throws, falls back to Object.toString.
            return super.toString();
        }
    }

    @Override
    public String toString() {
        return buildString();
    }
}
