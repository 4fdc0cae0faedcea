/*
 * Wraps a JSONObject in an AtomicReference, and each getter reads whichever object the reference
 * holds at that moment. The scalar getters fall back to the caller's default through org.json's
 * opt methods. The list getters build a fresh ArrayList from a JSONArray and give up on the whole
 * list, returning the default, as soon as one element cannot be read. A null constructor argument
 * becomes an empty object, so getters never meet a null reference from construction.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原子 JSON 配置包装类
 *
 * 作用：
 * - 使用原子引用包装 JSONObject
 * - 提供带默认值的类型化访问方法（getBoolean、getLong、getInt 等）
 * - 构造时如果传入 null，使用空 JSONObject
 */
public final class JsonConfig {

    /**
     * 原子 JSON 对象引用
     */
    public final AtomicReference<JSONObject> json;

    /**
     * 构造函数
     *
     * @param json JSON 对象，如果为 null 则使用空 JSONObject
     */
    public JsonConfig(JSONObject json) {
        super();
        JSONObject jsonObject = (json == null ? new JSONObject() : json);
        AtomicReference atomicReferenceJson = new AtomicReference<>(jsonObject);
        // Only the reference is final; the object inside can be replaced through json, and every
        // getter reads it anew.
        this.json = atomicReferenceJson;
    }

    /**
     * 获取布尔值配置，键不存在或类型不匹配时返回默认值
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        AtomicReference<JSONObject> reference = this.json;
        JSONObject jsonObject = (JSONObject) reference.get();
        return jsonObject.optBoolean(key, defaultValue);
    }

    /**
     * 获取长整数配置，键不存在或类型不匹配时返回默认值
     */
    public final long getLong(String key, long defaultValue) {
        AtomicReference<JSONObject> reference = this.json;
        JSONObject jsonObject = (JSONObject) reference.get();
        return jsonObject.optLong(key, defaultValue);
    }

    /**
     * 获取整数配置，键不存在或类型不匹配时返回默认值
     */
    public final int getInt(int defaultValue, String key) {
        // Unlike the other getters, the default comes first and the key second, so callers must
        // pass arguments in that order.
        AtomicReference<JSONObject> reference = this.json;
        JSONObject jsonObject = (JSONObject) reference.get();
        return jsonObject.optInt(key, defaultValue);
    }

    /**
     * 获取字符串列表配置
     *
     * 注意：
     * - 跳过空字符串
     * - 键不存在或解析失败时返回默认值
     */
    public final List<String> getStringList(String key, List<String> defaultValue) {
        AtomicReference<JSONObject> reference = this.json;
        JSONObject jsonObject = (JSONObject) reference.get();
        JSONArray jsonArray = jsonObject.optJSONArray(key);

        if (jsonArray == null) {
            // A missing key and a value that is not an array both return defaultValue unchanged,
            // which may itself be null.
            return defaultValue;
        }

        ArrayList<String> list = new ArrayList<>();
        try {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                String str = jsonArray.getString(i);
                // Empty strings are skipped, so ["a", "", "b"] yields [a, b].
                if (str.length() > 0) {
                    list.add(str);
                }
            }
            return list;
        } catch (JSONException e) {
            // 解析失败，返回默认值
            return defaultValue;
        }
    }

    /**
     * 获取长整数列表配置，键不存在或解析失败时返回默认值
     */
    public final List getLongList(String key, ArrayList defaultValue) {
        AtomicReference<JSONObject> reference = this.json;
        JSONObject jsonObject = (JSONObject) reference.get();
        JSONArray jsonArray = jsonObject.optJSONArray(key);

        if (jsonArray == null) {
            return defaultValue;
        }

        ArrayList list = new ArrayList<>();
        try {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // One element getLong cannot convert aborts the whole list: [1, "x"] returns
                // defaultValue, not [1].
                list.add(Long.valueOf(jsonArray.getLong(i)));
            }
            return list;
        } catch (JSONException e) {
            // 解析失败，返回默认值
            return defaultValue;
        }
    }
}
