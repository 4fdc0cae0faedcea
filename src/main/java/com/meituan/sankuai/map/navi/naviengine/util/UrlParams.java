/*
 * Parses a query string such as a=1&b=2 into a raw HashMap from key to value, and returns null for
 * null or empty input.
 */
package com.meituan.sankuai.map.navi.naviengine.util;

import android.text.TextUtils;

import java.util.HashMap;

public final class UrlParams {
    public static HashMap parseQuery(String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return null;
        }
        String[] items = queryString.split("&");
        if (items == null || items.length == 0) {
            return null;
        }

        HashMap hashMap = new HashMap();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {

                String[] keyValues = item.split("=");
                if (keyValues.length > 0) {
                    // Only the text between the first and second '=' becomes the value, so a=1=2
                    // maps a to 1, a= maps a to null, and a repeated key keeps its last value.
                    hashMap.put(keyValues[0], keyValues.length > 1 ? keyValues[1] : null);
                }
            }
        }

        return hashMap;
    }
}
