/*
 * Pairs a type label with a list of strings; the constructor stores the given list itself, so
 * later changes by the caller show through.
 */
package com.sankuai.sailor.infra.commons.diagnose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 列表类型通配
 */
@Keep
public class ListConfig {
    public String type;
    public List<String> list;

    public ListConfig(String type, List<String> list) {
        this.type = type;
        this.list = list;
    }
}
