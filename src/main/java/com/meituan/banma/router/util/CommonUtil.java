package com.meituan.banma.router.util;

import com.meituan.banma.base.common.utils.ParseUtil;

/**
 * Reads of route parameters.
 */
public class CommonUtil {
    /** The parameter as an int: 0 when it is missing or not a number. */
    public static int parseInt(Object value) {
        return value == null ? 0 : ParseUtil.parseInt(String.valueOf(value), 0);
    }
}
