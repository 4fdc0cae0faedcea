/*
 * Gson model of one config entry, with its region codes, a flat string map and a two-level biz map
 * whose leaf values are untyped. Getters replace missing collections with stored empty ones.
 * deepCopy builds a copy whose top two levels are new containers, while deeper values are copied
 * only one level through deepCopyObject.
 */
package com.sankuai.sailor.compass.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class ConfigItem {

    @SerializedName("regions")
    private List<String> regions;

    @SerializedName("commonConfig")
    private Map<String, String> commonConfig;

    @SerializedName("bizConfig")
    private Map<String, Map<String, Object>> bizConfig;

    public Map<String, Map<String, Object>> getBizConfig() {
        if (bizConfig == null) {
            bizConfig = new HashMap<String, Map<String, Object>>();
        }
        return bizConfig;
    }

    public Map<String, String> getCommonConfig() {
        if (commonConfig == null) {
            commonConfig = new HashMap<String, String>();
        }
        return commonConfig;
    }

    public List<String> getRegions() {
        if (regions == null) {
            regions = new ArrayList<String>();
        }
        return regions;
    }

    /**
     * 深拷贝当前ConfigItem对象
     * 
     * @return 深拷贝的ConfigItem对象
     */
    public ConfigItem deepCopy() {
        // Null fields stay null in the copy rather than becoming empty, and the copy's getters
        // create fresh containers later.
        ConfigItem copy = new ConfigItem();

        // 深拷贝regions
        if (this.regions != null) {
            // A new list is enough here, because its String elements cannot change.
            copy.regions = new ArrayList<String>(this.regions);
        }

        // 深拷贝commonConfig
        if (this.commonConfig != null) {
            copy.commonConfig = new HashMap<String, String>(this.commonConfig);
        }

        // 深拷贝bizConfig
        if (this.bizConfig != null) {
            copy.bizConfig = cloneBizConfig(this.bizConfig);
        }

        return copy;
    }

    /**
     * 克隆bizConfig的深拷贝
     * 
     * @param original 原始的bizConfig对象
     * @return 深拷贝的bizConfig对象
     */
    private Map<String, Map<String, Object>> cloneBizConfig(Map<String, Map<String, Object>> original) {
        // Each outer entry gets its own inner HashMap, so adding or removing keys on the copy
        // never touches the original.
        Map<String, Map<String, Object>> cloned = new HashMap<String, Map<String, Object>>();

        for (Map.Entry<String, Map<String, Object>> entry : original.entrySet()) {
            String key = entry.getKey();
            Map<String, Object> innerMap = entry.getValue();

            // 深拷贝内部Map
            Map<String, Object> clonedInnerMap = new HashMap<String, Object>();
            for (Map.Entry<String, Object> innerEntry : innerMap.entrySet()) {
                // For example, a value [{"x":1}] becomes a new list, but that list still holds the
                // same inner map object as the original.
                Object value = deepCopyObject(innerEntry.getValue());
                clonedInnerMap.put(innerEntry.getKey(), value);
            }

            cloned.put(key, clonedInnerMap);
        }

        return cloned;
    }

    /**
     * 拷贝Object类型的值，Map和List复制一层
     * 
     * @param original 原始对象
     * @return 拷贝后的对象
     */
    @SuppressWarnings("unchecked")
    private Object deepCopyObject(Object original) {
        if (original == null) {
            return null;
        }

        // 处理常见类型
        if (original instanceof Map) {
            // Copies the entries into a new map, but nested containers inside it stay shared with
            // the original.
            return new HashMap((Map) original);
        } else if (original instanceof List) {
            return new ArrayList((List) original);
        } else if (original instanceof String) {
            // String是不可变的，直接返回也是安全的
            return original;
        } else {
            // 其他类型直接返回原对象
            return original;
        }
    }
}
