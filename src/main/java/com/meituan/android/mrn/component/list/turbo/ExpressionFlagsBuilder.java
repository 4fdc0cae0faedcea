/*
 * Evaluates the lif/lnotif expressions found in a node tree against a data source and renders each
 * result as a JSON object of booleans. build gathers the expression strings once through
 * collectNotifications and keeps them in cachedKeys. Every later call reuses that first list and
 * ignores the root passed in, resolving each key against the current data.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.dianping.nvnetwork.ErrorForwardAction;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 把根节点 view 树里所有 MRNListExpression 的 lif/lnotif 表达式按当前数据求值，
 * 序列化成一个 {"表达式":true/false,...} 形式的 JSON 字符串。
 * 表达式列表在第一次调用时收集并缓存。
 */
public final class ExpressionFlagsBuilder {
    /**
     * Null until the first build call; after that it holds the expression strings in tree-walk
     * order.
     */
    public ArrayList cachedKeys;

    public ExpressionFlagsBuilder() {
    }

    public final String build(DataSource ds, TurboNode root) {
        if(this.cachedKeys == null) {
            ArrayList keys = new ArrayList();
            collectNotifications(root, new ErrorForwardAction(keys));
            this.cachedKeys = keys;
        }

        StringBuilder builder = new StringBuilder("{");
        boolean first = true;

        for(String key : (ArrayList<String>) this.cachedKeys) {
            if(first) {
                first = false;
            } else {
                builder.append(",");
            }

            Object value = PathResolver.toJavaValue(PropertyAccessor.getValue(ds, key));
            // Maps and arrays count as true even when empty, strings only when non-empty, numbers
            // only when non-zero and booleans by value; null or any other type is false, so 0 or
            // "" gives false.
            boolean truthy = value instanceof Map || value instanceof Collection || value instanceof ReadableArray || value instanceof ReadableMap || value instanceof String && ((String)value).length() > 0 || value instanceof Number && ((Number)value).doubleValue() != 0.0D || value instanceof Boolean && ((Boolean)value).booleanValue();
            builder.append("\"").append(key).append("\":");
            builder.append(truthy?"true":"false");
        }

        builder.append("}");
        return builder.toString();
    }

    /**
     * 收集 lif（优先）或 lnotif 表达式；两者都没有的 MRNListExpression 节点不再遍历其子节点。
     */
    public static void collectNotifications(TurboNode node, ErrorForwardAction out) {
        if("MRNListExpression".equals(node.mModuleName) && node.rawProps != null) {
            ReadableMap rawProps = node.rawProps;
            if(rawProps.hasKey("lif")) {
                out.call(rawProps.getString("lif"));
            } else {
                if(!rawProps.hasKey("lnotif")) {
                    return;
                }

                out.call(rawProps.getString("lnotif"));
            }
        }

        List children = node.mChildren;
        if(children != null && children.size() != 0) {
            int size = children.size();

            for(int i = 0; i < size; ++i) {
                collectNotifications((TurboNode)children.get(i), out);
            }
        }

    }
}
