/*
 * Declares key-value storage: reads and removals by key, a StorageInfo summary, and writes in two
 * forms. The lowercase string constants name value types for the type parameter, whose default
 * "string" equals STRING.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.StorageInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IStorage extends ICsi {
    public static final String BOOLEAN = "boolean";
    public static final String DOUBLE = "double";
    public static final String FLOAT = "float";
    public static final String INT = "int";
    public static final String LONG = "long";
    public static final String STRING = "string";
    public static final String TAG = "IStorage";
    IStorage sInstance = (IStorage) ServiceUtils.getService(ICsi.class, TAG);

    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueType {
    }

    @CsiMethod
    Object getStorage(@CsiParam(name = "key") String key, @CsiParam(defaultValue = "string", name = "type") String type);

    @CsiMethod
    StorageInfo getStorageInfo();

    @CsiMethod
    void removeStorage(@CsiParam(name = "key") String key);

    void setStorage(String key, Object data, boolean encrypt);

    @CsiMethod
    void setStorage(@CsiParam(name = "key") String key, @CsiParam(defaultValue = "string", name = "type") String type, @CsiParam(name = "data") String data, @CsiParam(defaultValue = "true", name = "encrypt") boolean encrypt) throws CsiError;
}
