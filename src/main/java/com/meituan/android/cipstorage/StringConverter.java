package com.meituan.android.cipstorage;

/**
 * 字符串与 T 对象之间的转换器
 */
public interface StringConverter<T> {
    /**
     * 将 string字符串 反序列化为T对象
     *
     * @return 反序列化后所得的T对象
     */
    T deserializeFromString(String value);

    /**
     * 将 T 对象序列化为string
     *
     * @return 序列化后所得的字符串
     */
    String serializeAsString(T obj);
}
