/*
 * Scans a React Native bridge array or map, descending into nested arrays and maps, and reports
 * whether any string value anywhere inside contains a $$...$$ binding token. The two methods call
 * each other for nested containers and return true on the first match, so the rest of the
 * structure is not visited. Null containers and non-string leaves count as having no binding.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.regex.Pattern;

/**
 * 递归判定 ReadableArray / ReadableMap 里的字符串值是否含有任一 {@code $$...$$} 绑定 token。
 */
public final class BindingDetector {

    /**
     * A token is two dollar signs, an identifier starting with a letter, any number of .field or
     * [index] accessors, then two more dollar signs; find() lets the token sit anywhere inside a
     * longer string.
     */
    public static final Pattern BINDING_PATTERN =
            Pattern.compile("\\$\\$(([a-zA-Z]+\\w*)((\\.\\w+)|(\\[\\w+]))*)\\$\\$");

    public static boolean hasBindingInArray(ReadableArray array) {
        if (array == null) return false;
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case String:
                    String s = array.getString(i);
                    if (s != null && BINDING_PATTERN.matcher(s).find()) return true;
                    break;
                case Map:
                    if (hasBindingInMap(array.getMap(i))) return true;
                    break;
                case Array:
                    if (hasBindingInArray(array.getArray(i))) return true;
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    public static boolean hasBindingInMap(ReadableMap map) {
        if (map == null) return false;
        ReadableMapKeySetIterator iter = map.keySetIterator();
        while (iter.hasNextKey()) {
            String key = iter.nextKey();
            switch (map.getType(key)) {
                case String:
                    String s = map.getString(key);
                    if (s != null && BINDING_PATTERN.matcher(s).find()) return true;
                    break;
                case Map:
                    if (hasBindingInMap(map.getMap(key))) return true;
                    break;
                case Array:
                    if (hasBindingInArray(map.getArray(key))) return true;
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
