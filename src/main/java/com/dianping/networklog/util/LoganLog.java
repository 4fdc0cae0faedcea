/*
 * In debug mode logDebug builds a "Logan-" prefixed tag from its argument; otherwise it returns at
 * once.
 */
package com.dianping.networklog.util;

import com.dianping.networklog.Logan;

/**
 * Logan 内部调试日志入口，仅在 debug 时拼接 tag，不实际输出内容
 */
public class LoganLog {

    public static void logDebug(String tag, String msg) {
        if (Logan.getDebug()) {
            StringBuilder logTag = new StringBuilder();
            logTag.append("Logan-").append(tag);
        }
    }
}
