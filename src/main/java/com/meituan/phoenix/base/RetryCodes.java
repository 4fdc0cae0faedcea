/*
 * Decides whether a failure code may be retried, using a fixed built-in list plus optional
 * per-route codes written as decimal strings.
 */
package com.meituan.phoenix.base;

import java.util.ArrayList;
import java.util.List;

public final class RetryCodes {

    /**
     * 可重试错误码
     */
    public static final ArrayList<Integer> retryableCodes = new ArrayList<Integer>() {{
        add(-510);
        add(-551);
        add(-552);
        add(-553);
        add(-554);
        add(-555);
        add(-608);
        add(-503);
        add(-500);
        add(-501);
        add(500);
        add(502);
        add(503);
    }};

    public final boolean isRetryable(int errorCode, List<String> customErrorCodes) {
        boolean res = retryableCodes.contains(Integer.valueOf(errorCode));
        boolean flag = customErrorCodes != null && !customErrorCodes.isEmpty();
        // Custom codes are matched as strings, so 503 matches "503" but not "+503" or " 503". A
        // null or empty list adds nothing.
        return res || (flag && customErrorCodes.contains(Integer.valueOf(errorCode).toString()));
    }
}
