package com.meituan.banma.monitor.network.strategy;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * The strategy "notEmpty": a value is an error when it is missing or empty (text, list or map).
 */
public class NotEmptyStrategy extends Strategy {
    @Override
    public boolean isError(Object value) {
        return value == null
                || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))
                || (value instanceof Collection && ((Collection<?>) value).isEmpty())
                || (value instanceof Map && ((Map<?, ?>) value).isEmpty());
    }

    @Override
    public boolean match(String config) {
        return config != null && "notEmpty".equalsIgnoreCase(config.replaceAll("\\s", ""));
    }

    @Override
    public String msg() {
        return "empty";
    }
}
