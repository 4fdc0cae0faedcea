/*
 * Metric record mapping each key to a list of int values, plus a tag map. addKV appends to the
 * key's list, creating it on first use. For example, addKV("a", 3) then addKV("a", 5) leaves kvs
 * "a" → [3, 5].
 */
package com.meituan.banma.monitor.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaBaiMetric extends BaseBean {
    public int ts;
    public Map<String, List<Integer>> kvs = new HashMap<>();
    public Map<String, Object> tags = new HashMap<>();

    public void addKV(String key, int value) {
        if (kvs.containsKey(key)) {
            kvs.get(key).add(value);
        } else {
            List<Integer> values = new ArrayList<>();
            values.add(value);
            kvs.put(key, values);
        }
    }
}
