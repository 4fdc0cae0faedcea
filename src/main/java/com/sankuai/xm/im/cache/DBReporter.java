package com.sankuai.xm.im.cache;

import com.sankuai.xm.monitor.ElephantReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a message database operation through the IM SDK's reporter: how many rows it handled, its result code
 * (-1: none) and how long it took, under the operation's name.
 */
public final class DBReporter {
    private DBReporter() {
    }

    public static void report(int count, int code, long costMillis, String operation) {
        Map<String, Object> data = new HashMap<>();
        data.put("count", count);
        data.put("code", code);
        data.put("cost", costMillis);
        ElephantReporter.reportData(operation, data);
    }
}
