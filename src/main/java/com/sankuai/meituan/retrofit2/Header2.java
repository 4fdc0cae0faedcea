/*
 * Immutable header entry: a name and a value fixed at construction and read back through the
 * getters.
 */
package com.sankuai.meituan.retrofit2;

/**
 * 单个消息头
 */
public final class Header2  {
    public final String name;
    public final String value;

    public Header2(String name, String value) {
        this.name = name;
        this.value = value;
    }
    public final String getName() {
        return name;
    }
    public final String getValue() {
        return value;
    }
}
