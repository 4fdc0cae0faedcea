package com.sankuai.meituan.mapsdk.internal;

public final class ValueJoiner {

    public interface ValueSource {
        String getValue();
    }

    /**
     * 拼接元素Value
     */
    public static String join(String delimiter, ValueSource... source) {
        // Returns null for a null or empty source. Null elements are skipped, and a value already
        // found anywhere in the result, even as part of a longer value, is not appended again.
        if (null == source || source.length <= 0) return null;

        StringBuilder joinStr = new StringBuilder();
        for (int i = 0; i < source.length; i++) {
            if (null != source[i]) {
                // 判断是否已经添加了
                int index = joinStr.indexOf(source[i].getValue());
                if (index == -1) {
                    joinStr.append(source[i].getValue());
                    if (i < source.length - 1) {
                        joinStr.append(delimiter);
                    }
                }
            }
        }
        return joinStr.toString();
    }
}
